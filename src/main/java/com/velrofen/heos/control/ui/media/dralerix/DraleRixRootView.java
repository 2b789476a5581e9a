package com.velrofen.heos.control.ui.media.dralerix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.BrowseContentView;

import app.browse2.ViewHandlerProvider;

import app.util.AppInfo;
import app.util.ContextRegistry;

import app.ui.item.ContainerCell;
import app.ui.item.ListItem;

public class DraleRixRootView extends BrowseContentView {

    /**
     * Instantiates a new DraleRix root view.
     *
     * @param context
     *            The {@link Context} to use
     * @param attrs
     *            the view attributes
     */
    public DraleRixRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opens an external app corresponding to the given package name. If the app
     * is not installed open the Google Play or Amazon App Store page where the
     * application can be downloaded.
     * 
     * @param packageName
     *            the package name of the app to open
     */
    public void openAppOrStore(String packageName) {
        // The launch intent is null when no activity for the package is installed; only then is a
        // store page opened instead.
        Intent intent = ContextRegistry.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            // Kindle Fire devices use the Amazon store scheme, all others the Google Play market
            // scheme.
            if (AppInfo.isKindleFire())
                intent.setData(Uri.parse("amzn://apps/android?p=" + packageName));
            else
                intent.setData(Uri.parse("market://details?id=" + packageName));
        }
        // The intent may be started from outside an activity context, so it needs its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ViewHandlerProvider.dispatchIntent(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        ListItem item = (ListItem) parent.getAdapter().getItem(index);

        // Container cells carry the target app's package name in their MD_URL metadata; any other
        // item browses as usual.
        if (item instanceof ContainerCell) {
            openAppOrStore(((ContainerCell) item).getSourceMedia().getMetadata(Media.MetadataKey.MD_URL));
        } else
            super.onItemClick(parent, view, index, id);
    }

    @Override
    public void initViews(int visibilityPolicy) {
        super.initViews(visibilityPolicy);
        addBackButton();
    }

}
