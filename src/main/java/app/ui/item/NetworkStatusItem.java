package app.ui.item;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ResourceHelper;

import com.velrofen.heos.phone.R;

import java.util.Locale;

/**
 * List item for displaying wireless status
 *
 */
public class NetworkStatusItem extends ListItem
{
    private String title;
    private int rowType;
    /**
     * -1 means unknown; bindView treats negative as a connection error and 0 as no reading.
     */
    private int quality = -1;
    private int channel = -1;
    private String statusText = "";
    private long timestamp;
    private int signalDbm = -1;
    private String ssid;
    /**
     * Static, so every instance shows the same variant; it cycles 0, 1, 2.
     */
    private static int retryCount = 0;

    /**
     * Constructor.
     *
     * @param rowType                   The row type of the item.
     * @param title                     The title that should be shown in the item.
     */
    public NetworkStatusItem(int rowType, String title)
    {
        super(R.layout.item_player_setting_two_status_lines);

        this.title = title;
        this.rowType = rowType;
    }

    @Override
    public boolean supportsActivation()
    {
        return false;
    }

    /**
     * Gets the title of the item.
     *
     * @return the title of the item.
     */
    @Override
    public String getTitle()
    {
        return title;
    }

    /**
     * Sets the channel value.
     *
     */
    public void setChannel(int value)
    {
        this.channel = value;
    }

    /**
     * Sets the status text which is displayed with the primary title.
     *
     * @param statusText
     *            The text to show indicating the status.
     */
    public void setStatusText(String statusText)
    {
        this.statusText = statusText;
    }

    /**
     * Sets the timestamp value.
     *
     * @param timestamp
     *            The timestamp value.
     */
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * Sets the quality value of the player
     *
     * @param quality
     *            Gets set to the quality value.
     */
    public void setQuality(int quality)
    {
        this.quality = quality;
    }

    /**
     * Sets the value of the signal in dBm.
     *
     * @param signalDbm
     *            Gets set to the signal value.
     */
    public void setSignalDbm(int signalDbm)
    {
        this.signalDbm = signalDbm;
    }

    /**
     * Sets the SSID value
     *
     */
    public void setSsid(String ssid)
    {
        this.ssid = ssid;
    }

    /**
     * Update the value views to have the appropriate values as needed.
     *
     * @param view
     *            The item view.
     */
    @Override
    public View bindView(View view)
    {
        // Get the quality status text view
        TextView temp = (TextView)view.findViewById(R.id.status1);
        if(temp != null)
        {
            // With no positive quality the quality line is hidden and the second line shows
            // statusText.
            if(quality <= 0)
            {
                temp.setVisibility(View.GONE);
            }
            else
            {
                temp.setVisibility(View.VISIBLE);
                // The retry count, not rowType, picks the text variant.
                String qualityText = buildQualityText(getRetryCount());
                if(quality < 50)
                {
                    SpannableString wifiWarning = SpannableString.valueOf(qualityText);
                    // Everything after the colon is coloured red; if no colon, indexOf gives -1
                    // and the whole line is red.
                    int colonStart = qualityText.indexOf(':');
                    wifiWarning.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.red)), colonStart + 1,
                        qualityText.length(), 0);
                    temp.setText(wifiWarning);
                }
                else
                {
                    temp.setText(qualityText);
                }

            }
        }
        // Get the signal or packet status text view
        temp = (TextView)view.findViewById(R.id.status2);

        if(temp != null)
        {
            if(quality <= 0)
            {
                // Negative quality colours the whole status text red; zero shows it plain.
                if(quality < 0)
                {
                    SpannableString connectionError = SpannableString.valueOf(statusText);
                    connectionError.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.red)), 0,
                        statusText.length(), 0);
                    temp.setText(connectionError);
                }
                else
                {
                    temp.setText(statusText);
                }
                temp.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            else
            {
                String signalText = buildSignalText(getRetryCount());
                // Below -75 dBm the value is marked red, matching the "poor" band of
                // getSignalLabel.
                if(signalDbm < -75)
                {
                    SpannableString wifiWarning = SpannableString.valueOf(signalText);
                    int colonStart = signalText.indexOf(':');
                    wifiWarning.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.red)), colonStart + 1,
                        signalText.length(), 0);
                    temp.setText(wifiWarning);
                }
                else
                {
                    temp.setText(signalText);
                }
                temp.setGravity(Gravity.RIGHT | Gravity.TOP);
            }
        }

        // Update the icon to represent the warning if the signal strength or quality is very low.
        ImageView imageView = (ImageView)view.findViewById(R.id.icon);
        int icon;
        // Quality 0 or less does not count as low, so errors alone show the good icon.
        if(signalDbm < -75 || (quality < 50 && quality > 0))
        {
            icon = R.drawable.icon_warning_settings;
        }
        else
        {
            icon = R.drawable.icon_good_settings;
        }
        // Unlike the text views, the icon is not null-checked; the layout must contain R.id.icon.
        imageView.setImageResource(icon);

        return super.bindView(view);
    }

    /**
     * Generates the signal text for the given display variant
     *
     * @param rowType
     *            Indicates which variant of the line is built.
     *
     * @return  The signal text to be displayed.
     */
    private String buildSignalText(int rowType)
    {
        String retStr = "";
        // Any value other than 0, 1 or 2 yields an empty string.
        switch(rowType)
        {
            case 0:
                retStr = String.format(Locale.getDefault(), "%s: %s",
                    ResourceHelper.getString(R.string.signal),
                    getSignalLabel(signalDbm));
                break;
            case 1:
                retStr = String.format(Locale.getDefault(), "%s : %ddBm",
                    ResourceHelper.getString(R.string.signal),
                    signalDbm);
                break;
            case 2:
                retStr = String.format(Locale.getDefault(), "%s: %s",
                    ResourceHelper.getString(R.string.channel), channel);
                break;
        }
        return retStr;
    }

    /**
     * Gets the number of retries in order to build the correct quality string
     *
     * @return the number of retries.
     */
    private int getRetryCount()
    {
        return retryCount;
    }

    /**
     * Generates the quality text for the given display variant
     *
     * @param rowType
     *            Indicates which variant of the line is built.
     *
     * @return  The quality text to be displayed.
     */
    private String buildQualityText(int rowType)
    {
        String retStr = "";
        switch(rowType)
        {
            case 0:
                retStr = String.format(Locale.getDefault(), "%s: %s",
                    ResourceHelper.getString(R.string.quality),
                    getQualityLabel(quality));
                break;
            case 1:
                retStr = String.format(Locale.getDefault(), "%s: %s",
                    ResourceHelper.getString(R.string.quality), String.valueOf(quality));
                break;
            case 2:
                retStr = String.format(Locale.getDefault(), "%s: %s",
                    ResourceHelper.getString(R.string.ssid_no_translate), String.valueOf(ssid));
                break;
        }

        return retStr;
    }

    /**
     * Resets the retry count.
     */
    public static void resetRetries()
    {
        retryCount = 0;
    }

    /**
     * Increments the retry count and resets it once it exceeds 2
     */
    public static void registerRetry()
    {
        // The count wraps 0, 1, 2, 0 so it always stays a valid variant.
        if(++retryCount > 2)
        {
            resetRetries();
        }
    }

    /**
     * Gets the quality line string appropriate to the current quality.
     *
     * @param quality
     *            The quality to calculate the line from.
     */
    public String getQualityLabel(int quality)
    {
        String result;
        // 50 itself is poor, while bindView only colours values below 50 red.
        if(quality <= 50)
        {
            result = ResourceHelper.getString(R.string.wireless_performance_result_poor);
        }
        else if(quality <= 70)
        {
            result = ResourceHelper.getString(R.string.wireless_performance_result_good);
        }
        else
        {
            result = ResourceHelper.getString(R.string.wireless_performance_result_excellent);
        }
        return result;
    }

    /**
     * Gets the signal line string appropriate to the current signalDbm.
     */
    public String getSignalLabel(int signal)
    {
        String result;

        // -50 dBm and above is excellent, down to -75 is good, below is poor.
        if(signal >= -50)
        {
            result = ResourceHelper.getString(R.string.wireless_performance_result_excellent);
        }
        else if(signal >= -75)
        {
            result = ResourceHelper.getString(R.string.wireless_performance_result_good);
        }
        else
        {
            result = ResourceHelper.getString(R.string.wireless_performance_result_poor);
        }
        return result;
    }
}
