/*
 * A plain list row that shows fixed text in the report-issue layout.
 */
package app.ui.item;

import com.velrofen.heos.phone.R;

public class ReportIssueItem extends ListItem
{
    private String text;

    public ReportIssueItem(String text)
    {
        super(R.layout.item_report_issue);
        this.text = text;
    }

    @Override
    public String getTitle()
    {
        return text;
    }

}
