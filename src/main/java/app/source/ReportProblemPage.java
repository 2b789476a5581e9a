/*
 * Report page over a ReportLoader, titled with the report_a_problem string and returning the
 * runner's media from getMedia.
 */
package app.source;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.control.ui.media.tunein.TuneInBrowseView;

import app.util.ResourceHelper;
import ui.tunein.ReportPage;

class ReportProblemPage extends ReportPage {
	final ReportRunner runner;
	
	ReportProblemPage(ReportRunner runner, TuneInBrowseView loader)
	{
		super(loader);
		this.runner = runner;
	}
	
	@Override
	public String getTitle() { 
		return ResourceHelper.getString(R.string.report_a_problem);
	}
	
	@Override
	public Media getMedia() {
		return runner.media;
	}
}
