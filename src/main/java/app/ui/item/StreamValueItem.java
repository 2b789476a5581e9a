/*
 * Shows a stream as a row with a value on the right. By default the title is the stream title and
 * the right value is empty. With short-description mode on, the title becomes the
 * short-description metadata. The right value then shows either a hidden label or the stream title
 * passed through TextFormat.stripPrefixBeforeDash.
 */
package app.ui.item;

import android.view.View;
import android.widget.TextView;

import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Stream;
import com.velrofen.heos.phone.R;

public class StreamValueItem extends ListItem {

    private final int position;
    private final Stream stream;
    /**
     * Switches both the title and the right value at once; it is false by default.
     */
    private boolean showShortDesc;

    public StreamValueItem(int position, Stream stream) {
        super(R.layout.item_text_with_right_value);
        this.position = position;
        this.stream = stream;
    }

    private String getShortDescription() {
        return stream.getMetadata(Media.MetadataKey.MD_SHORT_DESC);
    }

    private String getStreamTitle() {
        return stream.getTitle();
    }

    private String getDisplayTitle() {
        // Used only for the right value, while getTitle keeps the unmodified stream title.
        return TextFormat.stripPrefixBeforeDash(getStreamTitle());
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        if (showShortDesc)
            return getShortDescription();
        else
            return getStreamTitle();
    }

    public Stream getStream() {
        return stream;
    }

    /**
     * Returns this, so the call can be chained right after construction.
     */
    public StreamValueItem setShowShortDesc(boolean showShortDescription) {
        showShortDesc = showShortDescription;
        return this;
    }

    @Override
    public View bindView(View v) {
        TextView rightValue = (TextView) v.findViewById(R.id.right_value);
        if (rightValue != null) {
            if (showShortDesc) {
                // Hidden streams show the hidden label in place of their title.
                boolean hidden = stream.getBoolMetadata(Media.MetadataKey.MD_HIDDEN);
                if (hidden) {
                    rightValue.setText(ResourceHelper.getString(R.string.hidden_state));
                } else {
                    rightValue.setText(getDisplayTitle());
                }
            } else {
                // Set explicitly to empty, so no earlier text stays in the view.
                rightValue.setText("");
            }
        }
        return super.bindView(v);
    }
}
