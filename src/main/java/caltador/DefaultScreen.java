/*
 * Builds a fixed list page of genre names and shows it through the demo layout. The constructor
 * fills the list once, in array order; getView inflates the demo layout and initialises it with
 * that same layout id.
 */
package caltador;

import com.velrofen.heos.control.ui.media.teldavia.DemoTeldaViaView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.ui.item.IconItem;

public class DefaultScreen extends ItemListPage {
    private String[] genres = new String[]{ "Rock", "Hip-Hop", "R&B", "Dance/Electronic", "Country", "Christian", "Jazz/Standards", "Classical", "Party", "Holiday", "Sports", "MLB Play-by-Play", "Howard Stern", "News/Public Radio", "Politics/Issues", "Kids", "Family/Health", "Comedy", "Religion", "Latino", "Deportes en Vivo", "More"};

    public DefaultScreen() {
        for (String genre : genres) {
            // Each entry gets icon id 0 and a null action, so no per-genre behaviour is attached
            // here.
            addItem(new IconItem(genre, 0).setAction(null));
        }
    }

    @Override
    public DemoTeldaViaView getView() {
        // The demo layout must inflate to a DemoTeldaViaView, or the cast fails.
        DemoTeldaViaView view = (DemoTeldaViaView)createInflater().inflate(getDemoLayoutId(), null);
        view.initViews(getDemoLayoutId());
        return view;
    }

    public int getDemoLayoutId() {
        return R.layout.teldavia_view_demo;
    }

    @Override
    public String getTitle() {
        // The page title is an empty string.
        return "";
    }
}
