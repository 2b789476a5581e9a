/*
 * Settings page for choosing a quality level, holding the selected position for the view, with a
 * static helper that names a quality. getView inflates the quality layout and initializes it with
 * the layout id.
 */
package app.settings;

import app.util.ResourceHelper;
import com.velrofen.heos.control.ui.settings.QualityView;
import com.velrofen.heos.phone.R;

public class QualityPage extends BaseSettingsPage {
	private int qualityPosition;

	public static String qualityName(boolean standard) {
		// true gives the normal label and false gives the high label.
		return ResourceHelper.getString(standard ? R.string.normal : R.string.high);
	}

	public int getQualityPosition() {
		return qualityPosition;
	}

	public QualityPage(int qualityPosition)
	{
		this.qualityPosition=qualityPosition;
	}

	@Override
	public QualityView getView() {
		QualityView v = (QualityView) createInflater().inflate(getLayoutId(), null);
		v.initViews(getLayoutId());
		return v;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.quality);
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings_view_quality;
	}
}
