/*
 * List-based settings page for software versions. The constructor fetches a rows table from
 * ModelCounter.getSourceInputs, which getSortFields returns to the base list, and getSectionKey
 * groups items by ModelCounter's attachment name; cancel drops the table, after which
 * getSortFields returns null.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.SoftwareVersionsView;
import com.velrofen.heos.phone.R;

import app.devices.ModelCounter;
import app.ui.item.ListItem;
import app.util.ResourceHelper;
import app.util.TextFormat;

public class SoftwareVersionsPage extends BaseSettingsPage {
	private String[][] rows;

	public SoftwareVersionsPage() {
		super();
		rows = ModelCounter.getSourceInputs();
	}

	@Override
	public SoftwareVersionsView getView() {
		SoftwareVersionsView view = (SoftwareVersionsView) createInflater()
		    .inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	@Override
	public void cancel() {
		rows = null;
		super.cancel();
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.software_versions);
	}

	@Override
	protected String getSectionKey(ListItem item) {
		// An attachment name that TextFormat.isEmpty reports as empty falls back to the base
		// class's section key.
		String result = ModelCounter.getAttachmentName(item);
		if (TextFormat.isEmpty(result)) {
			result = super.getSectionKey(item);
		}
		return result;
	}

	@Override
	protected String[][] getSortFields() {
		return rows;
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings_view_software_versions;
	}
}
