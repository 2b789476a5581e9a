/*
 * List view for a media server's root, with its source typed as ServerRootPage and a back button
 * added after base initialisation.
 */
package com.velrofen.heos.control.ui.media;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.media.pages.ServerRootPage;

public class ServerRootView extends BaseDataListView {
    public ServerRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ServerRootPage getSource() {
        return (ServerRootPage) super.getSource();
    }

    @Override
    public void initViews(int id) {
        super.initViews(id);
        addBackButton();
    }
}
