/*
 * Backs the "more" page for a mix: it holds a seed media, which getMedia reports, and a selected
 * media, and lists a single adjust-mix entry. Choosing that entry raises a progress indicator and
 * loads the selected media's genres through an anonymous EldaNixScreenBase. Once the count arrives
 * it dismisses the indicator and pushes an EldaNixContext built from the loaded items. cancel
 * clears both media references, which stops a late load from pushing that page.
 */
package app.eldanix.screen;

import app.source.ServiceProvider;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.eldanix.MoreEldaNixView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseListener;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;

import app.eldanix.EldaNixSource;

import app.util.ProgressRequest;
import app.util.ResourceHelper;

import app.ui.item.IconItem;

public class EldaNixListContext extends ItemListPage
{
    private Media seedMedia;
    private Media selectedMedia;

    /**
     * Field initializers run before the constructor body, so this item already exists when the
     * constructor adds it; selectedMedia is read when the action runs, not when the item is
     * created.
     */
    private IconItem adjustMixItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.eldanix_adjust_mix), 0)
        .setArrowVisible(true)
        .setAction(new Runnable() {
            @Override
            public void run() {
                // Raised with CLOSE_SUCCESS and dismissed with the same flag in onComplete.
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
                EldaNixScreenBase screen = new EldaNixScreenBase() {
                    @Override
                    protected int sendRequest(int start, int count) {
                        // With no service available, the INVALID_NULL_ARG status value is returned
                        // instead of the service's result.
                        EldaNixSource service = ServiceProvider.getEldaNixService();
                        if (service != null)
                            return service.getGenresOfStation(selectedMedia, this);
                        else
                            return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                };
                new BaseListener(screen) {
                    @Override
                    public void onCountUpdated(int items) {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                        // cancel() may have cleared selectedMedia while the genres were loading;
                        // in that case nothing is pushed, though the indicator has already been
                        // dismissed above.
                        if (EldaNixListContext.this.selectedMedia == null)
                            return;
                        EldaNixContext context = new EldaNixContext(EldaNixListContext.this.selectedMedia, getItems());
                        ViewHandlerProvider.pushView(context.setPosition(1));
                    }
                }.reload();
            }});


    public EldaNixListContext(Media seedMedia, Media selectedMedia) {
        this.seedMedia = seedMedia;
        this.selectedMedia = selectedMedia;

        getItems().add(adjustMixItem);
    }

    @Override
    public MoreEldaNixView getView() {
        final MoreEldaNixView view = (MoreEldaNixView)(createInflater().inflate(getLayoutId(), null));
        view.initViews(getLayoutId());
        return view;
    }

    public int getLayoutId() {
        return R.layout.eldanix_view_more;
    }

    @Override
    public void cancel() {
        // Cleared before super.cancel(); afterwards getMedia returns null and a pending adjust-mix
        // load pushes nothing.
        seedMedia = null;
        selectedMedia = null;

        super.cancel();
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public Media getMedia() {
        return seedMedia;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.more);
    }

}
