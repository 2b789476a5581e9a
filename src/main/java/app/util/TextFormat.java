package app.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.velrofen.heos.phone.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextFormat formats text for certain constraints.
 */
public class TextFormat {
    /**
     * Converts a byte array to a hex string.
     *
     * @param bytes The bytes to convert.
     * @return A hex string.
     */
    public static String toHexString(byte[] bytes) {
        // Returns the literal "NULL" for a null array; each byte becomes two uppercase digits and
        // a space, so {1, -1} gives "01 FF ".
        if (null == bytes) {
            return ("NULL");

        } else {
            StringBuilder sb = new StringBuilder(bytes.length);

            for (byte b : bytes) {
                sb.append(String.format("%02X ", b));
            }

            return (sb.toString());
        }
    }

    /**
     * Converts a raw name to a normalized format which can look less technical.
     *
     * @param name The raw name to format.
     * @return The normalized name.
     */
    public static String formatName(String name) {
        String normalized;

        if (TextFormat.isEmpty(name)) {
            normalized = ResourceHelper.getString(R.string.unknown);
        } else {
            // Underscores become spaces and case is lowered, so "LIVING_ROOM" becomes "living
            // room".
            normalized = name.replaceAll("_", " ").toLowerCase(Locale.US);
        }

        return (normalized);
    }

    /**
     * Returns true if <b>str</b> is <code>null</code> or is equal to the empty string (""),
     * otherwise false.
     *
     * @param str The string to test.
     * @return True if the string is empty, otherwise false.
     */
    public static boolean isEmpty(String str) {
        return ((null == str) || (str.equals("")));
    }

    /**
     * Compares two strings for equality excluding being empty and ignoring case.
     *
     * @param str1 The first string to compare with.
     * @param str2 The second string to compare.
     * @return True if both strings are equal and are not empty, otherwise false;
     */
    public static boolean equalsIgnoreCaseNonEmpty(String str1, String str2) {
        return (!TextFormat.isEmpty(str1) && !TextFormat.isEmpty(str2) && str1.equalsIgnoreCase(str2));
    }

    /**
     * Compares two strings for equality excluding being empty.
     *
     * @param str1 The first string to compare with.
     * @param str2 The second string to compare.
     * @return True if both strings are equal and are not empty, otherwise false;
     */
    public static boolean equalsNonEmpty(String str1, String str2) {
        return (!TextFormat.isEmpty(str1) && !TextFormat.isEmpty(str2) && str1.equals(str2));
    }

    /**
     * Returns true if <b>str1<b/> contains <b>str2</b>.
     *
     * @param str1 The string to look in
     * @param str2 The string to search for.
     * @return True if <b>str1</b> contains <b>str2</b> and both
     * are not empty, otherwise false.
     */
    public static boolean containsNonEmpty(String str1, String str2) {
        return ( !TextFormat.isEmpty(str1) && !TextFormat.isEmpty(str2) && str1.contains(str2));
    }

    public static String escapePercent (String str)
    {
        //formatted strings use % as a token so we must escape it
        return str.replace("%", "%%");
    }

    public static String formatCount(String countString) {
        long count = 0;

        try {
            // An unparsable or null string is logged and counts as 0.
            count = Long.parseLong(countString);
        } catch(Exception e) {
            AppLog.logMessage("TextFormat", "Invalid text format", e);
        }

        // 1500000000 shows as "1.5B", 2500000 as "2.5M", 12345 as "12,345", using the device
        // locale.
        if (count >= 1000000000) {
            return String.format(Locale.getDefault(), "%.1fB", (double)count / 1000000000.0);
        } else if (count >= 1000000) {
            return String.format(Locale.getDefault(), "%.1fM", (double)count / 1000000.0);
        } else {
            return String.format(Locale.getDefault(), "%,d", count);
        }
    }

    public static Spanned fromHtml(String html) {
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.N)) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    public static String stripPrefixBeforeDash(String source) {
        String value = source;

        int index = value.indexOf(" - ");

        // Requires text before the dash; a leading " - " at index 0 is kept.
        if (index > 0) {
            value = value.substring(index + 3);
        }

        return value;
    }

    public static String getCurrentTimestamp() {
        Date date = new Date(System.currentTimeMillis());

        Calendar rightNow = Calendar.getInstance();
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        int minutes = rightNow.get(Calendar.MINUTE);
        int secs = rightNow.get(Calendar.SECOND);
        int ms = rightNow.get(Calendar.MILLISECOND);

        //Format - 7:22:58.704
        return String.format(Locale.US, "%d:%02d:%02d.%03d", hour, minutes, secs, ms);
    }

    /**
     * Converts a hex string to a byte array.
     *
     * @param s The string to convert.
     * @return A byte array.
     */
    public static byte[] hexToBytes(String s)
    {
        int leninput = s.length();
        // Expects an even length of hex digits; an odd length throws at charAt(i+1). Non-hex
        // characters give -1 from digit.
        byte[] out = new byte[leninput/2];
        for (int i = 0; i < leninput; i+= 2)
        {
            int hi = Character.digit(s.charAt(i), 16) << 4;
            int lo = Character.digit(s.charAt(i+1), 16);
            out[i/2] = (byte) (hi + lo);
        }
        return out;
    }

    public static boolean isValidByte(String value)
    {
        int iVal = -1;
        try {
            // Non-numbers, nulls and out-of-range values all fail the 0 to 255 range.
            iVal = Integer.valueOf(value.trim());
        } catch (Throwable t) {}

        return iVal >= 0 && iVal <= 255;
    }

    public static boolean isValidIpv4(String ip)
    {
        // Each part accepts 0 to 255, allowing leading zeros such as "010".
        Pattern p = Pattern.compile("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
        Matcher m = p.matcher(ip);
        return m.matches();
    }

    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset for the bytes.
            digest.update(s.getBytes());

            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i<messageDigest.length; i++)
                hexString.append( Integer.toHexString( messageDigest[i] & 0xFF ) );
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            AppLog.logMessage("Data", "Calculate MD5 error:", e);
            // Returns the input unhashed when MD5 is unavailable.
            return s;
        }
    }

    /**
     * Checks if a value is longer than seven characters and contains no white spaces
     * @param value the value to check
     * @return true if the value is long enough and has no white spaces; false otherwise
     */
    public static boolean isUnbrokenToken(String value)
    {
        return value != null && value.length() > 7 && value.indexOf(" ") < 0;
    }

    /**
     * Converts the slashes of the given string to backslashes
     * @param value the text to format
     * @return the formatted string
     */
    public static String toWindowsPath(String value) {
        // A double slash becomes two backslashes, so "//srv/a" gives "\\srv\a".
        return (!TextFormat.isEmpty(value) ? value.replace("//", "\\\\").replace("/", "\\") : value);
    }

    /**
     * A formatter for taking given number of seconds and converting it to a human friendly string
     * @param elapsedSeconds the time to process
     * @return the formatted string
     */
    public static String formatDuration(int elapsedSeconds) {
        // 3725 seconds gives 1 hour, 2 minutes, 5 seconds, shown as "1:02:05"; 125 gives "2:05".
        int hours = (int) TimeUnit.SECONDS.toHours(elapsedSeconds);
        long minute = TimeUnit.SECONDS.toMinutes(elapsedSeconds) - (TimeUnit.SECONDS.toHours(elapsedSeconds) * 60);
        long second = TimeUnit.SECONDS.toSeconds(elapsedSeconds) - (TimeUnit.SECONDS.toMinutes(elapsedSeconds) * 60);
        
        if (hours == 0) {
            return String.format(Locale.US, "%d:%02d", minute, second);
        } else {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minute, second);
        }

    }

    /**
     * Formats the given number representing the track count for a given album for viewing
     * @param value the number of tracks to format for view.
     * @return string representing the formatted track count
     */
    public static String formatTrackCount(String value) {
        int trackCount = 0;
        String trackText;
        
        try
        {
            trackCount = Integer.parseInt(value);
        } 
        catch (Exception ignored) { }
        
        if (trackCount != 1) {
            trackText = ResourceHelper.getString(R.string.tracks);
        } else {
            trackText = ResourceHelper.getString(R.string.track_1);
        }
        
        // Unparsable values count as 0 and show the zero text.
        if (trackCount == 0) {
            return ResourceHelper.getString(R.string.track_zero); 
        } else {
            return String.format(Locale.getDefault(), "%d %s", trackCount, trackText);
        }
    }

    /**
     * Strips the quotes in the string.
     * @param strMe the string to strip.
     * @return the stripped string.
     */
    public static String stripQuotes(String strMe) {
        String result = "";
        if (!isEmpty(strMe)) {
            int startPos = 0;
            int endPos = 0;
            
            if (strMe.startsWith("\"") || strMe.startsWith("'")) {
                startPos = 1;
            }
            
            if (strMe.endsWith("\"") || strMe.endsWith("'")) {
                endPos = 1;
            }
            
            // Short strings are kept unless they are only quotes; a quote at only one end is
            // still removed.
            if (strMe.length() >= startPos + endPos) {
                result = strMe.substring(startPos, (strMe.length()-endPos));
            }
        }
        
        return result;
    }
}
