package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.browse2.ViewHandlerProvider;
import app.pages.PageStack;

/** The search tab opens the search page, titled Search (job 50). */
@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {

    @Test
    public void searchTabShowsTheSearchPage() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        ViewHandlerProvider.showTab(PageStack.PageKind.Search, true); // what the Search tab does when tapped
        AppStart.idle(1000);

        View page = ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0);
        assertTrue(page instanceof SearchView);
        assertEquals(root.getContext().getString(R.string.search), ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }
}
