/*
 * Browse page that shows a root view inflated from a fixed layout, titled with the apps string
 * resource.
 */
package dralerix;

import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.control.ui.media.dralerix.DraleRixRootView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;

import app.util.ResourceHelper;

public class DraleRixAppsPage extends MediaBrowseContent
{
	public DraleRixAppsPage(BaseRequestPage request) {
		super(request);
		
	}
	
	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.google_cast_apps);
	}

	@Override
	public DraleRixRootView getView()
	{
		// The view is inflated without a parent and then told which layout it came from, so it can
		// set up its child views.
		DraleRixRootView base = (DraleRixRootView)createInflater().inflate(getContentLayoutId(), null);
		base.initViews(getContentLayoutId());
		return base;
	}

	@Override
	public int getContentLayoutId()
	{
		return R.layout.dralerix_view_root;
	}

}
