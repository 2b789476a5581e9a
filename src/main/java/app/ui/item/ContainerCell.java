/*
 * Shows a media container as an album-art row, titled by the container, or by a placeholder when
 * the container is null.
 */
package app.ui.item;

import android.view.View;

import com.velrelor.aios.aci.MediaContainer;
import com.velrofen.heos.phone.R;

public class ContainerCell extends AlbumArtItem {

    private MediaContainer container;

    public ContainerCell(MediaContainer container) {
        super(R.layout.item_container);
        this.container = container;
    }

    @Override
    public String getTitle() {
        return container == null ? "[Null Container]" : container.getTitle();
    }

    @Override
    public MediaContainer getSourceMedia() {
        return container;
    }

    @Override
    public View decorateView(View v) {
        // Only the plain container layout has its root child decorated. A subclass that switches
        // layout gets the whole view unless it overrides this method.
        return getLayoutRes() == R.layout.item_container ? v.findViewById(R.id.root) : v;
    }
}
