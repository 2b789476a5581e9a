/*
 * Holds one show for an info page. getMedia returns that show, getView inflates the show info
 * layout into a ShowInfoView, and cancel drops the reference so getMedia returns null afterwards.
 * It extends BaseItem directly rather than a list page.
 */
package app.iheart;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Show;
import com.velrofen.heos.control.ui.media.iheart.ShowInfoView;
import com.velrofen.heos.phone.R;

public class ShowInfoPage extends BaseItem {
    private Show show;

    public ShowInfoPage(Show show) {
        this.show = show;
    }

    @Override
    public void cancel() {
        show = null;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.show_information);
    }

    @Override
    public Show getMedia() {
        return show;
    }

    @Override
    public ShowInfoView getView() {
        // The inflated root must be a ShowInfoView, or the cast throws.
        ShowInfoView view = (ShowInfoView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public int getLayoutId() {
        return R.layout.iheart_view_show_info;
    }

    @Override
    public boolean isLoading() {
        return true;
    }

}
