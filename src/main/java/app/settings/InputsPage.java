/*
 * List-based settings page for the inputs of all devices. The constructor fetches a rows table
 * from ModelCounter.getSourceInputs, which getSortFields returns to the base list, and
 * getSectionKey groups each item under ModelCounter's attachment name for it. cancel drops the
 * table, after which getSortFields returns null.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.InputsAllDevicesView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.ModelCounter;
import app.pages.JobPage;
import app.ui.item.ListItem;
import app.util.ResourceHelper;
import app.util.TextFormat;

public class InputsPage extends BaseSettingsPage {
	private String[][] rows;

	public InputsPage() {
		super();
		rows = ModelCounter.getSourceInputs();
	}

	/**
	 * Passes ViewHandlerProvider.tryExitWith a JobPage whose isOverLimit matches any InputsPage.
	 */
	public static void clearExisting() {
		ViewHandlerProvider.tryExitWith(new JobPage() {
			@Override
			public boolean isOverLimit(BrowseItem item) {
				return item instanceof InputsPage;
			}
		});
	}

	@Override
	public InputsAllDevicesView getView() {
		InputsAllDevicesView view = (InputsAllDevicesView) createInflater().inflate(
		    getLayoutId(), null);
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
		return ResourceHelper.getString(R.string.inputs);
	}

	@Override
	protected String getSectionKey(ListItem item) {
		String result = ModelCounter.getAttachmentName(item);
		// When TextFormat.isEmpty reports the attachment name as empty, the base class's section
		// key is used instead.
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
		return R.layout.settings_view_inputs_all_devices;
	}
}
