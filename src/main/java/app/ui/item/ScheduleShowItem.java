/*
 * Shows a scheduled show with a subtitle giving its start and end times. bindView parses the
 * start-date metadata as UTC and adds the playback duration in seconds to find the end. Both times
 * are then formatted in the device's default locale. If either value is empty or the start cannot
 * be parsed, a time-unavailable string is shown instead.
 */
package app.ui.item;

import android.view.View;
import android.widget.TextView;

import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Show;
import com.velrofen.heos.phone.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleShowItem extends EntryItem {

    public ScheduleShowItem(Show sourceMedia) {
        super(R.layout.item_show, sourceMedia);
    }

    @Override
    public View bindView(View v) {
        final String startDate = getSourceMedia().getMetadata(Media.MetadataKey.MD_START_DATE);
        final String durationSeconds = getSourceMedia().getMetadata(Media.MetadataKey.MD_PLAYBACK_SECS);
        Date date;
        TimeZone tz = TimeZone.getTimeZone("UTC");
        String timeTitle;

        // Start dates are read with this pattern as UTC, with no zone suffix expected in the text.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        df.setTimeZone(tz);

        try {
            // A null or malformed start date throws here; the catch turns that into a null date,
            // so the fallback text is used.
            date = df.parse(startDate);
        } catch (Exception e) {
            AppLog.logMessage("Bind", "Failed to parse time", e);
            date = null;
        }

        if (TextFormat.isEmpty(startDate) || TextFormat.isEmpty(durationSeconds) || date == null) {
            timeTitle = ResourceHelper.getString(R.string.time_unavailable);
        } else {
            /* Calculate end date of the show */
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
            calendar.setTime(date);
            // The duration must be whole seconds; for example, a start of 10:00 plus 5400 seconds
            // gives an end of 11:30.
            calendar.add(Calendar.SECOND, Integer.parseInt(durationSeconds));
            Date endDate = calendar.getTime();

            /* Format start date and end date as used in show item */
            SimpleDateFormat dateFormat =  new SimpleDateFormat("dd-MM-yy HH:mm", Locale.getDefault());
            SimpleDateFormat hourMinutesFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

            // The start carries the full date and the end only hours and minutes, for example
            // "dd-MM-yy 10:00 - 11:30".
            timeTitle = dateFormat.format(date) + " - " + hourMinutesFormat.format(endDate);
        }

        TextView subtitle = (TextView) v.findViewById(R.id.subtitle);
        if (subtitle != null) {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(timeTitle);
        }
        return super.bindView(v);
    }

    @Override
    public Show getSourceMedia() {
        return (Show) super.getSourceMedia();
    }

    @Override
    public View decorateView(View v) {
        // Returns the view unchanged.
        return v;
    }
}
