/*
 * Browse page listing mixes, with selection and search turned on. Selecting a station item
 * attaches two actions to it. The delete action asks for confirmation and, on yes, deletes the mix
 * through the EldaNix service, then drops it from the list. The adjust action loads the mix's
 * genres with an anonymous EldaNixScreenBase and opens an EldaNixContext for them. getView
 * inflates the root mix layout and initializes it with the same id.
 */
package app.eldanix.screen;

import app.source.ServiceProvider;

import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.control.ui.media.eldanix.RootEldaNixView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseListener;
import app.browse2.ViewHandlerProvider;

import app.eldanix.EldaNixSource;

import app.util.ProgressRequest;
import app.util.ResourceHelper;

import app.ui.item.ListItem;
import app.ui.item.EldaNixStationItem;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

public class EldaNixRootScreen extends MediaBrowseContent
{


    public EldaNixRootScreen(EldaNixScreenBase screen) {
        super(screen);
    }

    @Override
    public void onItemSelected(ListItem item) {
        // Only EldaNixStationItem entries get actions; each selection creates new action objects
        // bound to that item.
        if (item instanceof EldaNixStationItem) {
            EldaNixStationItem mixItem = (EldaNixStationItem)item;
            mixItem.setDeleteAction(new DeleteMixAction(mixItem));
            mixItem.setAdjustAction(new EditMixAction(mixItem));
        }
    }


    /**
     * Keeps the item it was made for, so both the dialog text and the deleted station come from
     * that item.
     */
    private class DeleteMixAction implements Runnable {
        private EldaNixStationItem mix;

        public DeleteMixAction(EldaNixStationItem mix) {
            this.mix = mix;
        }

        @Override
        public void run() {
            // The notice fills the delete_media format string with the mix title; the no button is
            // given a null listener, so it triggers nothing in this code.
            ErrorController.showError(new Notice(String.format(ResourceHelper.getString(R.string.delete_media), mix.getTitle()))
                .addAction(new AlertButton(ResourceHelper.getString(R.string.yes), new AlertButton.ButtonListener() {
                    @Override
                    public void onSelected() {
                        // The station is read when yes is chosen, not when the action was built.
                        Station station = mix.getSourceMedia();

                        final EldaNixSource service = ServiceProvider.getEldaNixService();
                        // Without a service nothing is deleted and the list stays as it is.
                        if (service != null) {
                            // The row is removed only inside the completion runnable handed to
                            // deleteMix, so it stays listed until the service runs that runnable;
                            // notifySelectionChanged follows the removal.
                            service.deleteMix(station, new Runnable() {
                                @Override
                                public void run() {
                                    getItems().remove(mix);
                                    EldaNixRootScreen.this.notifySelectionChanged();
                                }
                            });
                        }
                    } }, AlertButton.ButtonType.POSITIVE))
                .addAction(new AlertButton(ResourceHelper.getString(R.string.no), null, AlertButton.ButtonType.NEGATIVE)));

        }
    }

    /**
     * Same genre-loading flow as the adjust entry in EldaNixListContext, but driven by the
     * selected mix's station instead of a stored media.
     */
    private class EditMixAction implements Runnable {
        private EldaNixStationItem mix;

        public EditMixAction(EldaNixStationItem mix) {
            this.mix = mix;
        }

        @Override
        public void run () {
            // Captured in a final local so the anonymous screen and the listener both work with
            // this station, even if the item's source media changes later.
            final Station station = mix.getSourceMedia();
            // Uses the same CLOSE_SUCCESS as the genre request in EldaNixListContext; onComplete
            // dismisses it.
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
            EldaNixScreenBase screen = new EldaNixScreenBase() {
                @Override
                protected int sendRequest(int start, int count) {
                    // With no service, the INVALID_NULL_ARG status value is returned instead of
                    // the service's result.
                    EldaNixSource service = ServiceProvider.getEldaNixService();
                    if (service != null)
                        return service.getGenresOfStation(station, this);
                    else
                        return Status.Result.INVALID_NULL_ARG.getValue();
                }
            };

            new BaseListener(screen) {
                @Override
                public void onCountUpdated(int items) {
                    // Dismisses the indicator raised above before the new page is pushed.
                    ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                    EldaNixContext context = new EldaNixContext(station, getItems());
                    // Unlike EldaNixListContext, the context is pushed without setting a position.
                    ViewHandlerProvider.pushView(context);
                }
            }.reload();
        }
    }
    /**
     * The browse title and getTitle use different strings: edit-mixes here and mood-mixes below.
     */
    @Override
    public String getBrowseTitle() {
        return ResourceHelper.getString(R.string.eldanix_title_edit_mixes);
    }

    @Override
    public RootEldaNixView getView() {
        final RootEldaNixView view = (RootEldaNixView)(createInflater().inflate(getContentLayoutId(), null));
        view.initViews(getContentLayoutId());
        return view;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.eldanix_view_root;
    }

    @Override
    public boolean supportsSelection() {
        return true;
    }

    @Override
    public boolean isSearchable() {
        return true;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.eldanix_title_mood_mixes);
    }

}
