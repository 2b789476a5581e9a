/*
 * Rewrites a note containing a <link>…</link> pair so that the marked text becomes an HTML link.
 * The note is split into text before the opening marker, the linked text and text after the
 * closing marker, and the three parts are joined again. As an Html.TagHandler it takes no action
 * on any tag.
 */
package app.html;

import android.text.Editable;
import android.text.Html;

import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.util.ResourceHelper;
import app.util.TextFormat;

import org.xml.sax.XMLReader;

public class LinkFormatter implements Html.TagHandler {
	/**
	 * Example: "See <link>docs</link> now" splits into "See ", "docs" and " now", and "docs" is
	 * replaced by the html_link string filled with the link and "docs". With no markers all three
	 * parts are "", so the joined result is empty and the original note is returned.
	 */
	public static String formatLink(String htmlNote, String link) {
	    String note = extractLinkText(htmlNote);
		if(!TextFormat.isEmpty(note)) {
            String l = String.format(Locale.US, ResourceHelper.getString(R.string.html_link), link, note);
            note = l;
        }
	    String before = extractBeforeLink(htmlNote);
	    String after = extractAfterLink(htmlNote);
	    String newLinkedNote = String.format(Locale.US, "%s%s%s", before, note, after);
	    if(TextFormat.isEmpty(newLinkedNote)) {
	        return htmlNote;
	    }
	    return newLinkedNote;
	}
	
	/**
	 * Returns the text between the first startMarker and the first endMarker; a null startMarker
	 * means the string start and a null endMarker means the string end. If either marker is
	 * missing, the result is "".
	 */
	private static String extractBetween(String startMarker, String endMarker, String source) {
        int start = 0;
        int end = source.length();

        if (startMarker != null) {
            start = source.indexOf(startMarker);
        }

        if (endMarker != null) {
            end = source.indexOf(endMarker);
        }

        // Skipping the marker's length keeps the start marker out of the result; with no start
        // marker the text begins at index 0.
        int markerLength = (startMarker != null) ? startMarker.length(): 0;
        if (start != -1 && end != -1) {
            return source.substring(start + markerLength, end);
        }
        else {
            return "";
        }
    }

    private static String extractAfterLink(String source) {
        return extractBetween("</link>", null, source);
    }

    private static String extractBeforeLink(String source) {
        return extractBetween(null, "<link>", source);
    }

    private static String extractLinkText(String source) {
        return extractBetween("<link>", "</link>", source);
    }

	/**
	 * The body is empty, so tags passed to this handler are ignored.
	 */
	@Override
	public void handleTag(boolean opening, String tag, Editable editable, XMLReader xmlReader) {
	}

}
