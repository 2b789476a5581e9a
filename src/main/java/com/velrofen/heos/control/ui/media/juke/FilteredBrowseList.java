/*
 * Browse page for one filtered genre album list, titled with the string resource held by its
 * FilteredBrowseTask. The same task gives the loader its filter and id.
 */
package com.velrofen.heos.control.ui.media.juke;

import app.juke.MediaBrowsePage;
import app.juke.MediaRequest;
import app.util.ResourceHelper;

class FilteredBrowseList extends MediaBrowsePage {
    final FilteredBrowseTask task;

    FilteredBrowseList(FilteredBrowseTask task, MediaRequest mediaRequest) {
        super(mediaRequest);
        this.task = task;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(task.titleResId);
    }
}
