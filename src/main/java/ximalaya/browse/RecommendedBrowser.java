/*
 * A filter browse for the recommended picks screen that supplies its own view. getView inflates
 * getContentLayoutId and casts the result to XimalayaRecommendedView, so that layout must inflate
 * to that type. It then has the view initialise itself from the same id.
 */
package ximalaya.browse;

import app.browse2.BaseRequestPage;

import com.velrofen.heos.control.ui.media.ximalya.XimalayaFilterBrowse;
import com.velrofen.heos.control.ui.media.ximalya.XimalayaRecommendedView;
import com.velrofen.heos.phone.R;

public class RecommendedBrowser extends XimalayaFilterBrowse {

    public RecommendedBrowser(BaseRequestPage page) {
        super(page);
    }

    @Override
    public XimalayaRecommendedView getView()
    {
        XimalayaRecommendedView v = (XimalayaRecommendedView) createInflater().inflate(getContentLayoutId(), null);
        v.initViews(getContentLayoutId());
        return v;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.ximalaya_view_recommended;
    }
}
