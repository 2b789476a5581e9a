/*
 * List-based settings page for the device list. The constructor fetches a rows table from
 * ModelCounter.getSourceInputs, which getSortFields returns to the base list, and getSectionKey
 * groups items by ModelCounter's attachment name; cancel drops the table, after which
 * getSortFields returns null.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.PlayersView;
import com.velrofen.heos.phone.R;

import app.devices.ModelCounter;
import app.ui.item.ListItem;
import app.util.ResourceHelper;
import app.util.TextFormat;

public class PlayersPage extends BaseSettingsPage {
	private String[][] rows;

	public PlayersPage() {
		super();
		rows = ModelCounter.getSourceInputs();
	}

	@Override
	public PlayersView getView() {
		PlayersView view = (PlayersView) createInflater().inflate(getLayoutId(),
		    null);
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
		return ResourceHelper.getString(R.string.my_devices);
	}

	@Override
	protected String getSectionKey(ListItem item) {
		// When TextFormat.isEmpty reports the attachment name as empty, the base class's section
		// key is used instead.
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
		return R.layout.settings_view_players;
	}
}
