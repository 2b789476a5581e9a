/*
 * Test screen whose getView inflates the proto test layout and initializes it with that layout id.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.ProtoAVSTestView;
import com.velrofen.heos.phone.R;

public class ProtoAvsTestPage extends SettingsScreen {
	@Override
	public ProtoAVSTestView getView() {
		ProtoAVSTestView v = (ProtoAVSTestView) createInflater().inflate(getLayoutId(), null);
		v.initViews(getLayoutId());
		return v;
	}

	@Override
	public String getTitle() {
		// A fixed literal, not a string resource, so this title is never localized.
		return "Proto/AVS Action Test";
	}

	public int getLayoutId() {
		return R.layout.settings_view_proto_test;
	}
}
