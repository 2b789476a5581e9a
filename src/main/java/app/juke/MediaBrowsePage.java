package app.juke;

import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.phone.R;

import app.status.ErrorController;
import app.status.Notice;

/**
 * A Juke list page; an empty list tells the user its request's empty message.
 */
public class MediaBrowsePage extends MediaBrowseContent {

    public MediaBrowsePage(MediaRequest request) {
        super(request);
    }

    public boolean isCacheEnabled() {
        return true;
    }

    public boolean isDividerEnabled() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.juke_view_browse;
    }

    public MediaRequest getRequest() {
        return (MediaRequest) getDataSource();
    }

    @Override
    public void onCountUpdated(int itemCount) {
        super.onCountUpdated(itemCount);
        String message = getRequest().getEmptyMessage();
        if (itemCount == 0 && message != null) {
            ErrorController.showError(new Notice(message));
        }
    }
}
