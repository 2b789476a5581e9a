/*
 * Abstract LinearLayout base for browse-style screens that pairs a caption bar (title, optional
 * icon, left and right buttons) with an album section of artwork, text rows and a right-side
 * button. initViews caches the child views, and bind stores the BrowseItem, stamps it with an
 * elapsed-realtime id, sets up the caption, applies any soft-input override and calls showMedia.
 * showMedia fills the artwork, the right button and the text rows, in that order. Subclasses shape
 * the content through hooks such as getMedia, getInfoLines, getRightButton, getItemClickListener,
 * useMultiLine and showsAppendedInfo. Caption buttons are tracked by id, and edge listeners feed
 * left and right insets into the caption text's padding. onCancel removes caption buttons and
 * drops view references, while onRecycled unbinds the item and strips drawables from the view
 * tree.
 */
package com.velrofen.heos.control.ui;

import app.source.MediaSource;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.phone.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import app.browse2.BrowseItem;
import app.browse2.ItemHolder;
import app.browse2.ViewHandlerProvider;

import java.util.ArrayList;
import java.util.Locale;

import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.ButtonId;
import app.util.ContextRegistry;
import app.util.DisplayInfo;
import app.util.ResourceHelper;
import app.util.TextFormat;

import app.albumart2.AlbumArtProvider;
import app.albumart2.AlbumArtTask;
import app.albumart2.ArtUtils;

import app.pages.JobPage;
import app.pages.PageStack;

public abstract class BaseDataView extends LinearLayout implements ItemHolder {
    private static final String BLANK_SPACE = "";
    /**
     * Mode assumed when a subclass does not override getSoftInputModeOverride; bind and onRecycled
     * touch the activity window only when the override differs from it.
     */
    protected static final int DEFAULT_SOFT_INPUT_MODE = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    /**
     * Marker placed in a text-line array to request a blank spacer row instead of text;
     * fillTextLines recognizes it on any line after the first.
     */
    public static final String GAP = "5DP-GAP";
    /**
     * Row budget for the album section: measureLineHeight splits the album art height into this
     * many rows and caps the title at what remains after the other lines.
     */
    private static final int MAX_TEXT_LINE = 5;
    private static final String TAG = "Data";
    /**
     * Shared by all instances: shows the default artwork while loading, for an empty URI and on
     * failure, keeps the previous bitmap until the new one is displayed, and caches decoded images
     * in memory.
     */
    private static DisplayImageOptions defaultImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_artwork_table_cell).showImageForEmptyUri(R.drawable.default_artwork_table_cell).showImageOnFail(R.drawable.default_artwork_table_cell).resetViewBeforeLoading(false).displayer(new SimpleBitmapDisplayer()).cacheInMemory(true).build();
    private ImageView albumArt;
    private View albumSection;
    protected LinearLayout textContainer;
    protected LinearLayout buttonContainer;
    private RelativeLayoutEdgeFinder captionContainer;
    private BrowseItem session;
    private ImageView captionIcon;
    private int captionIconRes;
    private ExtraTextView captionText;
    private ImageView closeButton;
    /**
     * Elapsed-realtime stamp from bind, returned by getBoundItemId; onRecycled sets it back to 0.
     */
    private long attachTime;
    /**
     * Set by updateRightButton and read by measureLineHeight to reserve width for the button, so
     * it must be updated before the text rows are built.
     */
    private boolean hasRightButton;
    private String title = BLANK_SPACE;
    /**
     * Ids of every caption button added through addLeftIconButton, addRightIconButton or
     * addTextButton, kept so removeCaptionButton, hasCaptionButton and onCancel can find them.
     */
    private ArrayList<Integer> captionButtonIds = new ArrayList<>();
    /**
     * Caption insets in pixels, written by the edge listeners from addEdgeCallback and applied to
     * the caption text as extra padding by both setTitle and those listeners.
     */
    protected int rightInset = 0;
    protected int leftInset = 0;
    /**
     * Handed to subclasses through getFocusListener; when a view gains focus it reports it to
     * ViewHandlerProvider.onTouchInput with true, and losing focus does nothing.
     */
    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                ViewHandlerProvider.onTouchInput(true, view);
            }
        }
    };

    /**
     * Hook: when true and appended info is off, the title row gets a computed height from
     * measureLineHeight instead of being forced to one line.
     */
    protected boolean useMultiLine() {
        return false;
    }

    public BaseDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDataView(Context context) {
        super(context);
    }

    /**
     * Background resource applied to the whole view on each bind.
     */
    public int getBackgroundColorRes() {
        return R.color.transparent;
    }

    /**
     * Override to request a different soft-input adjust mode; bind then sets it together with the
     * hidden-keyboard state, and onRecycled restores adjust-pan.
     */
    protected int getSoftInputModeOverride() {
        return DEFAULT_SOFT_INPUT_MODE;
    }

    @Override
    public boolean isExpanded() {
        // True when no item is bound (getSourceId returns -1) or when the bound item's position is
        // -1 or lower.
        return getSourceId() <= -1;
    }

    /**
     * When true, fillTextLines adds a gap row, a format row and, if known, an audio-quality row
     * below the info lines, and the title stays on one line.
     */
    protected boolean showsAppendedInfo() {
        return false;
    }

    /**
     * Subclass-supplied button for the album section's right side; it takes precedence over the
     * arrow that a click listener would otherwise produce.
     */
    protected ImageButton getRightButton() {
        return null;
    }

    /**
     * Listener for taps on the album section; a non-null value also makes updateRightButton add
     * the arrow when no right button is supplied.
     */
    protected OnClickListener getItemClickListener() {
        return null;
    }

    /**
     * Adds the subclass button, or a plain arrow when the item is clickable. Otherwise the
     * container is GONE. The container is cleared first, so calling this repeatedly keeps one
     * button.
     */
    private void updateRightButton(OnClickListener listener) {
        // buttonContainer is used without a null check, so initViews must have found it; showMedia
        // only calls this when the album section exists.
        ImageButton rightButton = getRightButton();
        buttonContainer.removeAllViews();
        hasRightButton = false;

        if (rightButton != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            rightButton.setLayoutParams(lp);
            buttonContainer.addView(rightButton);
            buttonContainer.setVisibility(VISIBLE);
            hasRightButton = true;
        } else if (listener != null) {
            ImageView imageView = new ImageView(ContextRegistry.getApplicationContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.rooms_cell_arrow);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            imageView.setLayoutParams(lp);
            buttonContainer.addView(imageView);
            buttonContainer.setVisibility(VISIBLE);
            hasRightButton = true;
        } else {
            buttonContainer.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds textContainer from the lines: the first non-empty line becomes the bold title, GAP
     * lines become fixed-height spacers and the rest become single-line subtext. Null lines or a
     * missing container leave the rows as they are.
     */
    private void fillTextLines(String[] lines) {

        if (showsAppendedInfo()) {
            // Appending happens before sizing, so the footer rows count toward the length that
            // sets text size and the title's row budget.
            lines = appendFooterLines(lines);
        }

        if (lines != null && textContainer != null) {

            // length counts every entry, including empty ones that the loop skips, so empty slots
            // still shrink the text.
            int length = lines.length;
            boolean first = true;

            this.textContainer.removeAllViews();
            int textSize;
            int subTextSize;

            for (int index = 0; index < length; ++index) {

                if (!TextFormat.isEmpty(lines[index])) {

                    AutoFitTextView textView = new AutoFitTextView(ContextRegistry.getApplicationContext());
                    textView.setText(lines[index]);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    TextViewCompat.setTextAppearance(textView, R.style.TextStyle_16);

                    // Both sizes depend only on length, so they are the same for every row.
                    // Example: a text size of 48 px and a scaled density of 3 give subtext of 48 -
                    // 6 = 42 px.
                    textSize = computeTextSize(length);
                    subTextSize = computeTextSize(length) - (int) (2.0F * DisplayInfo.getScaledDensity());

                    if (first) {

                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        textView.setTextColor(ResourceHelper.getColor(R.color.defaultTextColor));
                        textView.setTypeface(ResourcesCompat.getFont(this.getContext(), R.font.app_font), Typeface.BOLD);
                        // The multi-line height comes from measureLineHeight, which reads
                        // hasRightButton, so updateRightButton must run first; showMedia keeps
                        // that order.
                        if (this.useMultiLine() && !this.showsAppendedInfo()) {
                            textView.setHeight(this.measureLineHeight(lines[index], length, textSize));
                        } else {
                            textView.setSingleLine();
                        }

                        first = false;

                    } else if (TextFormat.equalsNonEmpty(lines[index], GAP)) {
                        // gap marker: an empty line of fixed height
                        textView.setText(BLANK_SPACE);
                        textView.setHeight(ResourceHelper.getResources().getDimensionPixelSize(R.dimen.gap_screen_small));
                    } else {
                        textView.setSingleLine();
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextSize);
                        textView.setTextColor(ResourceHelper.getColor(R.color.defaultSubTextColor));
                        textView.setTypeface(ResourcesCompat.getFont(this.getContext(), R.font.app_font), Typeface.NORMAL);
                    }

                    this.textContainer.addView(textView);
                }

            }

        }
    }

    /**
     * Returns a copy with two or three extra entries: GAP, the formatted format name and, when
     * formatAudioInfo is not empty, the audio info. Example: three lines with known info give six
     * entries ending GAP, format, info; without info, five.
     */
    private String[] appendFooterLines(String[] lines) {
        int length = lines.length;
        String audioInfo = this.formatAudioInfo();
        boolean noInfo = TextFormat.isEmpty(audioInfo);
        String[] result = new String[length + 2 + (noInfo ? 0 : 1)];
        System.arraycopy(lines, 0, result, 0, length);

        result[length] = GAP;
        result[length + 1] = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.format), this.currentFormatName());
        if (!noInfo) {
            result[length + 2] = audioInfo;
        }

        return result;
    }

    /**
     * Returns a pixel height for the title row: it measures the text width with a plain Paint at
     * textSize, divides it by the width left beside the art (and the button, if any) to get rows,
     * and caps the rows at MAX_TEXT_LINE minus count.
     */
    private int measureLineHeight(String line, int count, int textSize) {
        int albumArtDimension = ResourceHelper.getResources().getDimensionPixelSize(R.dimen.size_generic_album_section_album_art);
        int favoriteButtonDimension = ResourceHelper.getResources().getDimensionPixelSize(R.dimen.width_generic_album_section_favorite_button);
        int screenGap = ResourceHelper.getResources().getDimensionPixelSize(R.dimen.gap_screen);
        int textPadding;

        if (this.hasRightButton) {
            // Example: art 100, button 40 and gap 16 give 100 + 40 + 40 = 180 px reserved; on a
            // 1080 px wide screen 900 px remain.
            textPadding = (int) (albumArtDimension + favoriteButtonDimension + (2.5D * screenGap));
        } else {
            textPadding = (int) (albumArtDimension + 2.5D * screenGap);
        }
        int usableWidth = DisplayInfo.getWidthPx() - textPadding;
        Paint paint = new Paint();
        Rect bounds = new Rect();
        paint.setTextSize(textSize);
        paint.getTextBounds(line, 0, line.length(), bounds);
        int lineRequired;
        if (bounds.width() > usableWidth) {
            // Example: a 1500 px wide line over 900 px usable needs ceil(1.67) = 2 rows.
            lineRequired = (int) Math.ceil((float) bounds.width() / usableWidth);
        } else {
            lineRequired = 1;
        }

        int result;
        if (lineRequired <= MAX_TEXT_LINE - count) {
            // albumArtDimension / MAX_TEXT_LINE is integer division before the cast, so 100 px art
            // gives 20 px rows; 2 rows with count 3 fit the budget 5 - 3 = 2 and yield 40 px.
            float itemHeight = (float) (albumArtDimension / MAX_TEXT_LINE);
            result = (int) (lineRequired * itemHeight);
        } else {
            // Over budget, the height is clipped to the remaining rows, e.g. 100 / 5 * (5 - 4) =
            // 20 px when count is 4.
            result = albumArtDimension / MAX_TEXT_LINE * (MAX_TEXT_LINE - count);
        }

        return result;
    }

    /**
     * Splits 85% of the browse section height evenly over count rows and caps it at the
     * textsize_16 dimension. Example: 300 px over 3 rows gives 255 / 3 = 85 px, capped to 48 if
     * that is the dimension. count is at least 1, since fillTextLines calls this only inside its
     * loop.
     */
    private int computeTextSize(int count) {
        int availableHeight = DisplayInfo.getSectionHeight(AlbumArtTask.ArtUsage.BROWSE);
        int maxSize = ResourceHelper.getResources().getDimensionPixelSize(R.dimen.textsize_16);
        int textSize = (int) (availableHeight * 0.85D) / count;
        if (textSize > maxSize) {
            textSize = maxSize;
        }
        return textSize;
    }

    /**
     * Takes the media from getMedia(), or from the bound item when that returns null, so a bound
     * item is needed in that case. Returns the unknown string for no media, a sample-rate line for
     * lossless or high-res formats, a bitrate line for lossy ones and BLANK_SPACE for any other
     * format.
     */
    private String formatAudioInfo() {
        Media medium;

        if (this.getMedia() == null) {
            medium = this.session.getMedia();
        } else {
            medium = this.getMedia();
        }

        String result = ResourceHelper.getString(R.string.unknown_value);
        if (medium != null) {
            String bitRate = medium.getMetadata(Media.MetadataKey.MD_BITRATE);
            String sampleRate = medium.getMetadata(Media.MetadataKey.MD_SAMPLE_RATE);
            String sampleBitSize = medium.getMetadata(Media.MetadataKey.MD_SAMPLE_BIT_SIZE);
            String formatName = this.currentFormatName();
            // Groups are matched case-insensitively against currentFormatName, so the signal
            // format decides the group whenever it is set.
            boolean isLossless = TextFormat.equalsIgnoreCaseNonEmpty(formatName, "PCM") || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "ALAC") || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "FLAC");
            boolean isHighRes = TextFormat.equalsIgnoreCaseNonEmpty(formatName, "AIFF") || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "DSD") || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "DFF");
            boolean isLossy = TextFormat.equalsIgnoreCaseNonEmpty(formatName, "AAC") || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "HE-AAC") || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "MP3") || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "WMA") || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "OGG");

            AppLog.logInfo(TAG, "Format : " + formatName + "  Bit Rate: " + bitRate + "  SampleRate:" + sampleRate + "  BitSize: " + sampleBitSize);

            if (isLossless) {
                // Lossless needs both rate and bit size; example '44.1' and '16' give '44.1 / 16',
                // inserted into the sample_rate string. If either is missing, the unknown string
                // goes in instead.
                if (!TextFormat.isEmpty(sampleRate) && !TextFormat.isEmpty(sampleBitSize)) {
                    String rateSize = String.format(Locale.getDefault(), "%s / %s", sampleRate, sampleBitSize);
                    result = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.sample_rate), rateSize);
                } else {
                    result = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.sample_rate), ResourceHelper.getString(R.string.unknown_value));
                }
            } else if (isHighRes) {
                // The high-res group shows the sample rate only; the bit size is not used.
                if (!TextFormat.isEmpty(sampleRate)) {
                    result = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.sample_rate), sampleRate);
                } else {
                    result = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.sample_rate), ResourceHelper.getString(R.string.unknown_value));
                }
            } else if (isLossy) {
                if (!TextFormat.isEmpty(bitRate)) {
                    result = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.bitrate), bitRate);
                } else {
                    result = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.bitrate), ResourceHelper.getString(R.string.unknown_value));
                }
            } else {
                result = BLANK_SPACE;
            }
        }
        return result;
    }

    /**
     * Uses the same media choice as formatAudioInfo, so both describe one item.
     */
    private String currentFormatName() {
        return formatNameOf(this.getMedia() == null ? this.session.getMedia() : this.getMedia());
    }

    /**
     * Prefers the signal format, then the audio format, and falls back to the unknown string for
     * null media or when both are empty.
     */
    public static String formatNameOf(Media medium) {
        String result = ResourceHelper.getString(R.string.unknown_value);
        if (medium != null) {
            String signalFormat = medium.getMetadata(Media.MetadataKey.MD_SIGNAL_FORMAT);
            String audioFormat = medium.getMetadata(Media.MetadataKey.MD_AUDIO_FORMAT);
            if (!TextFormat.isEmpty(signalFormat)) {
                result = signalFormat;
            } else if (!TextFormat.isEmpty(audioFormat)) {
                result = audioFormat;
            }
        }
        return result;
    }

    /**
     * Setup the data view with the given browse item.
     *
     * @param item item to set
     */
    @Override
    public void bind(BrowseItem item) {
        AppLog.logInfo(TAG, String.format("%s.onAttach(%s)", this.getClass().getName(), item == null ? "null" : item.getClass().getName()));
        this.session = item;
        // The elapsed-realtime stamp becomes both the item's id and getBoundItemId(). onRecycled
        // resets both to 0.
        long time = SystemClock.elapsedRealtime();
        item.setId(time);
        this.attachTime = time;
        if (this.session != null) {
            // Without a caption container the title is still stored, since setTitle looks up the
            // caption view on its own.
            if (this.session.isVisible() || this.captionContainer == null) {
                this.setTitle(this.session.getTitle());
            } else {
                this.captionContainer.setVisibility(View.GONE);
            }

            // Items with a position get a close button; the closeButton check stops a rebind from
            // adding another one.
            if (this.session.hasPosition() && this.closeButton == null) {
                this.addCloseButton();
            }
        }

        // captionIconRes is kept between binds, so an icon set earlier through setCaptionIcon is
        // shown again.
        if (this.captionIconRes > 0 && this.captionIcon != null) {
            this.captionIcon.setImageResource(this.captionIconRes);
        }

        this.setBackgroundResource(this.getBackgroundColorRes());
        if (this.captionContainer != null) {
            this.captionContainer.setBackgroundResource(R.drawable.navbar_background);
        }

        // The window is only touched when a subclass overrides the mode, and onRecycled restores
        // adjust-pan with the keyboard hidden.
        if (this.getSoftInputModeOverride() != this.getDefaultSoftInputMode()) {
            ViewHandlerProvider.getActivityWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | this.getSoftInputModeOverride());
        }
        // The item's loading flag decides whether the album section is shown and filled.
        this.showMedia(this.session.getMedia(), this.session.isLoading());
    }

    private int getDefaultSoftInputMode() {
        return DEFAULT_SOFT_INPUT_MODE;
    }

    /**
     * Removes the first caption child with this id, detaches its click listener and drops one
     * matching entry from captionButtonIds; without a caption container it does nothing.
     */
    protected void removeCaptionButton(int id) {
        if (this.captionContainer == null) {
        } else {
            View remover = null;

            int index;
            for (index = 0; index < this.captionContainer.getChildCount(); ++index) {
                if (this.captionContainer.getChildAt(index).getId() == id) {
                    remover = this.captionContainer.getChildAt(index);
                    this.captionContainer.removeViewAt(index);
                    break;
                }
            }

            if (remover != null) {
                remover.setOnClickListener(null);
            }

            for (index = 0; index < this.captionButtonIds.size(); ++index) {
                Integer captionButtonId = this.captionButtonIds.get(index);
                // Comparing the Integer with the int unboxes it, so values are compared rather
                // than references.
                if (captionButtonId == id) {
                    // Passing the Integer object selects remove(Object), so the entry is removed
                    // by value instead of being read as an index.
                    this.captionButtonIds.remove(captionButtonId);
                    break;
                }
            }

        }
    }

    /**
     * Also resets captionIconRes, so the next bind does not restore the icon.
     */
    protected void removeCaptionIcon() {
        if (this.captionContainer != null && this.captionIcon != null) {
            this.captionContainer.removeView(this.captionIcon);
            this.captionIcon.setImageDrawable(null);
            this.captionIcon.setImageResource(0);
            this.captionIcon = null;
            this.captionIconRes = 0;
        }
    }

    /**
     * Registers an edge listener for viewId on the caption container when caption text exists;
     * false means left edge, true right. Each reported edge updates only that side's inset, then
     * both insets are reapplied to the caption text.
     */
    protected void addEdgeCallback(boolean position, final int viewId) {
        if (this.captionText != null) {
            this.captionContainer.addEdgeListener(new RelativeLayoutEdgeFinder.EdgeListener() {
                @Override
                public void onEdgeFound(int edge) {
                    if (!position) {
                        BaseDataView.this.leftInset = edge;
                    } else {
                        BaseDataView.this.rightInset = edge;
                    }

                    BaseDataView.this.captionText.setExtraPadding(BaseDataView.this.leftInset, BaseDataView.this.rightInset);
                }

                @Override
                public boolean isRightEdge() {
                    return position;
                }

                @Override
                public int getViewId() {
                    return viewId;
                }
            });
        }
    }

    /**
     * Creating the icon clears the caption title so the two do not overlap. The
     * second setScaleType call replaces FIT_CENTER.
     */
    protected void setCaptionIcon(int icon) {
        // Without a caption container nothing happens; otherwise the container is made visible
        // even if bind had hidden it.
        if (this.captionContainer != null) {
            this.captionContainer.setVisibility(View.VISIBLE);
            if (this.captionIcon == null) {
                this.captionIcon = new ImageView(this.getContext());
                this.captionIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.captionIcon.setLayoutParams(params);
                this.captionIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                this.captionContainer.addView(this.captionIcon);
                this.setTitle(BLANK_SPACE);
            }

            // Later calls reuse the existing icon view and only swap its image and the stored
            // resource.
            this.captionIcon.setImageResource(icon);
            this.captionIconRes = icon;
        }
    }

    /**
     * Looks up the caption view again on every call instead of relying on captionText, and
     * reapplies the current insets along with the text.
     */
    protected void setTitle(String newTitle) {
        this.title = newTitle;
        this.captionText = (ExtraTextView) this.findViewById(R.id.caption);
        if (this.captionText != null) {
            this.captionText.setText(this.title);
            this.captionText.setExtraPadding(this.leftInset, this.rightInset);
        }

    }

    /**
     * Without profileViewId (0 or less) the button aligns to the parent's left. Otherwise
     * it sits right of that view with inside padding on both sides. Returns null when
     * there is no caption container.
     */
    protected ImageView addLeftIconButton(int iconRes, OnClickListener listener, int viewId, int profileViewId) {
        if (this.captionContainer == null) {
            return null;
        }
        // Inflated with no parent; only the inner icon view is used, and it gets new
        // RelativeLayout params below.
        View buttonView = ViewHandlerProvider.getInflater().inflate(R.layout.generic_caption_button_with_icon, null);
        ImageView button = (ImageView) buttonView.findViewById(R.id.caption_button_icon);
        button.setOnClickListener(listener);
        button.setImageResource(iconRes);
        // Every left button gets this same content description, whatever viewId is.
        button.setContentDescription("caption_back");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (profileViewId <= 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            button.setPadding(ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_h_caption_button_icon_outside), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_v_caption_button_icon_top), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_h_caption_button_icon_inside), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_v_caption_button_icon_bottom));
        } else {
            params.addRule(RelativeLayout.RIGHT_OF, profileViewId);
            button.setPadding(ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_h_caption_button_icon_inside), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_v_caption_button_icon_top), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_h_caption_button_icon_inside), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_v_caption_button_icon_bottom));
        }

        button.setLayoutParams(params);
        button.setId(viewId);
        // The edge callback is registered before the button is added, and the id is recorded so
        // removeCaptionButton and onCancel can find it.
        this.addEdgeCallback(false, viewId);
        this.captionContainer.addView(button);
        this.captionButtonIds.add(viewId);

        return button;
    }

    @Override
    public void refresh() {
        // Only writes a log line; no view state changes.
        AppLog.logInfo(TAG, String.format("%s.onHide()", this.getClass().getName()));
    }

    /**
     * Mirror of addLeftIconButton: it aligns to the parent's right, or it places the
     * button left of profileViewId. It registers a right-edge inset.
     */
    protected ImageView addRightIconButton(int iconRes, OnClickListener listener, int viewId, int profileViewId) {
        if (this.captionContainer == null) {
            return null;
        }
        View buttonView = ViewHandlerProvider.getInflater().inflate(R.layout.generic_caption_button_with_icon, null);
        ImageView button = (ImageView) buttonView.findViewById(R.id.caption_button_icon);
        button.setOnClickListener(listener);
        button.setImageResource(iconRes);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (profileViewId <= 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            button.setPadding(ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_h_caption_button_icon_inside), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_v_caption_button_icon_top), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_h_caption_button_icon_outside), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_v_caption_button_icon_bottom));
        } else {
            params.addRule(RelativeLayout.LEFT_OF, profileViewId);
            button.setPadding(ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_h_caption_button_icon_inside), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_v_caption_button_icon_top), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_h_caption_button_icon_inside), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_v_caption_button_icon_bottom));
        }

        button.setLayoutParams(params);
        button.setId(viewId);
        this.addEdgeCallback(true, viewId);
        this.captionContainer.addView(button);
        this.captionButtonIds.add(viewId);

        return button;
    }

    /**
     * Text variant of addRightIconButton: it inflates the text button layout, aligns right with an
     * extra right margin by default or sits left of profileViewId, and registers a right-edge
     * inset. Returns null without a caption container.
     */
    protected TextView addTextButton(String text, OnClickListener listener, int viewId, int profileViewId) {
        if (this.captionContainer == null) {
            return null;
        }
        View buttonView = ViewHandlerProvider.getInflater().inflate(R.layout.generic_caption_button_with_text, null);
        TextView button = (TextView) buttonView.findViewById(R.id.caption_button_text);
        button.setOnClickListener(listener);
        button.setText(text);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (profileViewId <= 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(params.leftMargin, params.topMargin, ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_mar_r_caption_button_text_outside), params.bottomMargin);
            button.setPadding(ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_h_caption_button_icon_inside), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_v_caption_button_icon_top), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_h_caption_button_icon_outside), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_v_caption_button_icon_bottom));
        } else {
            params.addRule(RelativeLayout.LEFT_OF, profileViewId);
            button.setPadding(ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_h_caption_button_icon_inside), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_v_caption_button_icon_top), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_h_caption_button_icon_inside), ResourceHelper.getResources().getDimensionPixelSize(R.dimen.generic_pad_v_caption_button_icon_bottom));
        }

        button.setLayoutParams(params);
        button.setId(viewId);
        this.addEdgeCallback(true, viewId);
        this.captionContainer.addView(button);
        this.captionButtonIds.add(viewId);

        return button;
    }

    protected void loadAlbumArt(Media medium) {
        // The request targets the browse header; results are applied only while an item is bound
        // and the art view exists.
        AlbumArtProvider.requestAlbumArt(new AlbumArtTask(medium, AlbumArtTask.ArtScreen.BROWSE_HEADER) {
            @Override
            public boolean isValidFor(Media medium) {
                return BaseDataView.this.isActive() && BaseDataView.this.albumArt != null;
            }

            @Override
            public void onImageReady(String uri) {
                uri = TextFormat.isEmpty(uri) ? BLANK_SPACE : String.format("file://%s", uri);
                ImageLoader.getInstance().displayImage(uri, BaseDataView.this.albumArt, BaseDataView.defaultImageOptions);
            }

            @Override
            public void onNoImage() {
                ImageLoader.getInstance().displayImage(BLANK_SPACE, BaseDataView.this.albumArt, BaseDataView.defaultImageOptions);
            }
        });
    }

    /**
     * Clears and refills the rows; fillTextLines clears again itself and still adds the appended
     * info when showsAppendedInfo is on.
     */
    protected void setTextLines(String[] lines) {
        if (this.textContainer != null) {
            this.textContainer.removeAllViews();
            this.fillTextLines(lines);
        }

    }

    @Override
    public void recycle() {
        // Only writes a log line; no view state changes.
        AppLog.logInfo(TAG, String.format("%s.onShow()", this.getClass().getName()));
    }

    /**
     * Any earlier back button is removed first, so repeated calls keep a single one; a tap calls
     * goBack.
     */
    protected ImageView addBackButton() {
        this.removeCaptionButton(R.id.caption_back);
        return this.addLeftIconButton(R.drawable.navbar_icon_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDataView.this.goBack();
            }
        }, R.id.caption_back, 0);
    }

    /**
     * Replaces any existing close button and keeps the new one in closeButton, which bind checks;
     * a tap calls navigateHome.
     */
    protected ImageView addCloseButton() {
        this.removeCaptionButton(R.id.caption_close);
        this.closeButton = this.addRightIconButton(R.drawable.navbar_icon_x, new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDataView.this.navigateHome();
            }
        }, R.id.caption_close, 0);
        return this.closeButton;
    }

    @Override
    public boolean isActive() {
        // An item is held from bind until onRecycled clears it.
        return this.session != null;
    }

    protected Media getMedia() {
        return null;
    }

    /**
     * Caches child views by id; call it after inflation and before bind, since most methods skip
     * their work when these fields are null.
     */
    public void initViews(int rootViewId) {
        AppLog.logInfo(TAG, String.format("%s.init()", this.getClass().getName()));

        this.captionContainer = findViewById(R.id.caption_container);
        this.captionText = findViewById(R.id.caption);
        this.albumArt = findViewById(R.id.album_art);
        this.albumSection = findViewById(R.id.album_section);
        this.textContainer = findViewById(R.id.text_container);
        this.buttonContainer = findViewById(R.id.button_container);
    }

    /**
     * Hides the album section when show is false and leaves its contents untouched. When shown,
     * the order matters: the right button is set before the text so measureLineHeight sees
     * hasRightButton, and one click listener drives both the arrow decision and the section's tap.
     */
    public void showMedia(Media data, boolean show) {
        if (this.albumSection != null) {
            this.albumSection.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                this.updateAlbumArt(data);
                OnClickListener click = this.getItemClickListener();
                this.updateRightButton(click);
                this.fillTextLines(this.getInfoLines(data));
                this.albumSection.setOnClickListener(click);
                this.albumSection.requestLayout();
            }
        }

    }

    protected ExtraTextView getCaptionText() {
        return this.captionText;
    }

    protected ImageView getCloseButton() {
        return this.closeButton;
    }

    protected OnFocusChangeListener getFocusListener() {
        return this.focusListener;
    }

    @Override
    public long getBoundItemId() {
        return this.attachTime;
    }

    /**
     * Linear scan of captionButtonIds, comparing unboxed values.
     */
    protected boolean hasCaptionButton(int buttonId) {
        boolean result = false;

        for (int index = 0; index < this.captionButtonIds.size(); ++index) {
            Integer captionButtonId = this.captionButtonIds.get(index);
            if (captionButtonId == buttonId) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public boolean isBound() {
        return true;
    }

    /**
     * Default rows by media type: albums give title, artist and release date; tracks give title,
     * album and artist; playlists give title and author; anything else just the title. Null media
     * gives an empty array, so only appended info, if enabled, appears.
     */
    protected String[] getInfoLines(Media medium) {
        String[] result;

        if (medium != null) {
            if (medium.isAlbum() || medium.isMusicAlbum()) {
                result = new String[]{medium.getTitle(), medium.getArtistName(), medium.getMetadata(Media.MetadataKey.MD_RELEASE_DATE)};
            } else if (medium.isMusicTrack()) {
                result = new String[]{medium.getTitle(), medium.getAlbumName(), medium.getArtistName()};
            } else if (medium instanceof Playlist) {
                result = new String[]{medium.getTitle(), medium.getMetadata(Media.MetadataKey.MD_DESC_AUTHOR)};
            } else {
                result = new String[]{medium.getTitle()};
            }
        } else {
            result = new String[]{};
        }

        return result;
    }

    /**
     * Tears down the caption and album section: removes every recorded caption button, clears
     * listeners and images, and drops the child view references, after which the caption helpers
     * return null until initViews runs again.
     */
    @Override
    public void onCancel() {
        AppLog.logInfo(TAG, String.format("%s.cancel()", this.getClass().getName()));

        // backwards, since removeCaptionButton also drops the id from the list
        for (int index = this.captionButtonIds.size() - 1; index >= 0; --index) {
            this.removeCaptionButton(captionButtonIds.get(index));
        }

        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(null);
        }

        this.closeButton = null;
        this.captionContainer = null;
        this.captionText = null;
        if (this.captionIcon != null) {
            this.captionIcon.setImageResource(0);
        }

        this.captionIcon = null;
        // This one check also guards textContainer, buttonContainer and albumArt, so those must
        // have been found whenever the album section was.
        if (this.albumSection != null) {
            this.albumSection.setOnClickListener(null);
            this.albumSection = null;
            this.textContainer.removeAllViews();
            this.textContainer = null;
            this.buttonContainer.removeAllViews();
            this.buttonContainer = null;
            this.albumArt.setImageResource(0);
            this.albumArt = null;
        }
    }

    /**
     * Resets the bound item's id to 0, the value onRecycled also uses, and hands the item back to
     * ViewHandlerProvider.showView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.logInfo(TAG, "onConfigurationChanged");
        BrowseItem session = this.getSource();
        if (session != null) {
            session.setId(0);
            ViewHandlerProvider.showView(session);
        }

    }

    /**
     * Position of the bound item, or -1 when nothing is bound; isExpanded builds on this.
     */
    public int getSourceId() {
        return this.session != null ? this.session.getPosition() : -1;
    }

    public BrowseItem getSource() {
        return this.session;
    }

    /**
     * Sets artwork sized to the browse section height first; tuner media then get a fixed drawable
     * and other media an async load through loadAlbumArt. Null media leave the art unchanged.
     */
    protected void updateAlbumArt(Media medium) {
        if (medium != null) {
            int dimension = DisplayInfo.getSectionHeight(AlbumArtTask.ArtUsage.BROWSE);
            ArtUtils.setArtwork(this.albumArt, dimension, MediaSource.getUri(medium));
            if (MediaSource.getSource(medium) == MediaSource.HIFI_TUNER) {
                this.albumArt.setImageResource(R.drawable.now_playing_mini_tuner);
            } else {
                this.loadAlbumArt(medium);
            }
        }

    }

    /**
     * Unbinds: clears the item's id and attachTime, drops the item, removes edge listeners and
     * strips drawables from this whole view tree. It needs a bound item, since session is used
     * without a check.
     */
    @Override
    public void onRecycled() {
        AppLog.logInfo(TAG, String.format("%s.onDetach()", this.getClass().getName()));
        this.session.setId(0);
        this.attachTime = 0;
        this.session = null;
        if (this.captionContainer != null) {
            this.captionContainer.clearEdgeListeners();
        }

        this.recycleView(this);
        // Restores adjust-pan with a hidden keyboard only when bind had changed the mode.
        if (this.getSoftInputModeOverride() != this.getDefaultSoftInputMode()) {
            ViewHandlerProvider.getActivityWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    protected void goBack() {
        ViewHandlerProvider.tryExit();
    }

    /**
     * Builds a JobPage whose handle records the first item's type and whose getReserve returns 0
     * for kinds declared at or after Settings and 1 otherwise, passes it to PageStack.remove, then
     * reselects the tab. A dismiss-settings tap is reported only when the current kind is
     * Settings.
     */
    protected void navigateHome() {
        PageStack.PageKind kind;

        JobPage page = new JobPage() {
            // Shadows the outer local kind; getReserve reads the value recorded by the first
            // handle call.
            private PageStack.PageKind kind;

            @Override
            protected int getReserve() {
                return this.kind.ordinal() >= PageStack.PageKind.Settings.ordinal() ? 0 : 1;
            }

            @Override
            public void handle(BrowseItem item) {
                if (this.kind == null) {
                    this.kind = item.getType();
                }

                super.handle(item);
            }
        };

        kind = PageStack.currentKind();
        if (kind.equals(PageStack.PageKind.Settings)) {
            AnalyticsReporter.sendButtonTap(ButtonId.buttonDismissSettings);
        }

        PageStack.remove(page);
        ViewHandlerProvider.reselectTab();
    }

    /**
     * Walks the tree, skipping a SwipeRefreshLayout and everything under it. Groups recurse into
     * their children, image views get bitmap drawable callbacks detached and their images cleared,
     * and every visited view loses its background.
     */
    protected void recycleView(View viewHolder) {

        if (viewHolder != null) {
            if (!(viewHolder instanceof SwipeRefreshLayout)) {

                if (viewHolder instanceof ViewGroup) {
                    this.recycleChildren((ViewGroup) viewHolder);
                } else {
                    if (viewHolder instanceof ImageView) {
                        Drawable drawable = ((ImageView) viewHolder).getDrawable();
                        if (drawable != null && drawable instanceof BitmapDrawable) {
                            drawable.setCallback(null);
                        }

                        ((ImageView) viewHolder).setImageDrawable(null);
                    }
                }

                Drawable drawable = viewHolder.getBackground();
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    drawable.setCallback(null);
                }

                // setBackground exists from Jelly Bean on; older SDKs use setBackgroundDrawable.
                if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                    viewHolder.setBackground(null);
                } else {
                    viewHolder.setBackgroundDrawable(null);
                }

            }
        }
    }

    /**
     * Sends each direct child through recycleView, which recurses further into nested groups.
     */
    protected void recycleChildren(ViewGroup parent) {
        for (int index = 0; index < parent.getChildCount(); ++index) {
            View child = parent.getChildAt(index);
            this.recycleView(child);
        }

    }
}
