/*
 * Base TuneIn page for report lists, with refresh turned off. It lets the superclass bind each
 * item first, then disables container cells whose media cannot be browsed and makes every item
 * multi-line.
 */
package ui.tunein;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.tunein.ReportView;
import com.velrofen.heos.control.ui.media.tunein.TuneInBrowseView;
import com.velrofen.heos.control.ui.media.tunein.TuneInPage;
import com.velrofen.heos.phone.R;

import app.ui.item.ContainerCell;
import app.ui.item.ListItem;

public abstract class ReportPage extends TuneInPage
{
    public ReportPage(TuneInBrowseView browseView)
    {
        super(browseView, false);
    }

    @Override
    public void onItemBound(ListItem listItem)
    {
        // The superclass binds first, so the changes below override whatever it set.
        super.onItemBound(listItem);

        if (listItem instanceof  ContainerCell)
        {
            ContainerCell containerCell = (ContainerCell) listItem;
            Media media = containerCell.getSourceMedia();
            // Only container cells are checked; other item types keep their enabled state.
            if (!media.isBrowsable())
            {
                listItem.setEnabled(false);
            }
        }

        // Applies to every item, whether or not it is a container cell.
        listItem.setMultiLine(true);
    }

    @Override
    protected boolean allowsRefresh()
    {
        return false;
    }

    @Override
    public ReportView getView()
    {
        ReportView reportView = (ReportView) createInflater().inflate(getContentLayoutId(), null);
        reportView.initViews(getContentLayoutId());
        return reportView;
    }

    @Override
    public int getContentLayoutId()
    {
        return R.layout.tunein_view_report;
    }

    @Override
    public boolean isLoading()
    {
        return true;
    }
}
