/*
 * A browse page for search results. It swaps in the search layout, whose root must be a
 * SearchIheartView, and turns off aggregation. The favourites-driven search, selection and delete
 * behaviour comes unchanged from IheartBrowsePage.
 */
package app.iheart;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.control.ui.media.iheart.SearchIheartView;
import com.velrofen.heos.phone.R;

public abstract class IheartSearchPage extends IheartBrowsePage {

    public IheartSearchPage(BrowseShowPage dataSource) {
        super(dataSource);
    }

    @Override
    public BaseDataView getView() {
        BrowseContentView view = (SearchIheartView) createInflater().inflate(getContentLayoutId(), null);
        view.initViews(getContentLayoutId());
        return view;
    }

    @Override
    protected boolean allowsAggregate() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.jalsalin_view_search;
    }

}
