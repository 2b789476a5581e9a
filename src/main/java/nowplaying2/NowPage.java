/*
 * Browse item for the now-playing screen. It inflates its layout into a NowView and holds an
 * optional child item that cancel drops.
 */
package nowplaying2;

import com.velrofen.heos.control.ui.now.NowView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;

public class NowPage extends BaseItem
{
    protected BaseItem child;
    
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void cancel() {
        child = null;
    }

    public int getLayoutId() {
        return R.layout.now_view;
    }

    public BaseItem getChild() {
        return child;
    }

    public void setChild(BaseItem child) {
        this.child = child;
    }

    @Override
    public NowView getView()
    {
        // Inflated without a parent; initViews receives the same layout id so the view can find
        // its children.
        NowView base = (NowView)createInflater().inflate(getLayoutId(), null);
        base.initViews(getLayoutId());
        return base;
    }
}
