/*
 * Settings-style page that holds a media entry and a list position given at construction, titles
 * itself from the more-info string, and builds its view by inflating the lsavr more-view layout
 * and initializing it with that same layout id.
 */
package app.moreinfo;

import com.velrelor.aios.aci.MediaEntry;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.lsavr.MoreAvrView;
import com.velrofen.heos.phone.R;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

public class MoreInfoPage extends SettingsScreen {
	private MediaEntry mediaEntry;
	private int position = 0;

	public MoreInfoPage(MediaEntry mediaEntry, int position) {
		super();
		this.position = position;
		this.mediaEntry = mediaEntry;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.more_info_title);
	}

	public int getPosition() {
		return position;
	}

	@Override
	public BaseDataView getView() {
		// The cast assumes the root of this layout is a MoreAvrView; any other root type fails
		// with ClassCastException.
		MoreAvrView view = (MoreAvrView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public int getLayoutId() {
		return R.layout.lsavr_view_more;
	}

}
