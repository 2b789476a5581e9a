package app.ui.item;

import android.view.View;
import android.widget.ImageView;

import app.albumart2.AlbumArtCache;
import app.albumart2.AlbumArtProvider;
import app.albumart2.AlbumArtTask;
import app.albumart2.ArtUtils;
import app.util.TextFormat;

import com.velrelor.aios.aci.Media;
import com.velrelor.bridge.InternalObject;
import com.velrofen.heos.phone.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.lang.ref.WeakReference;

public abstract class AlbumArtItem extends ListItem
{
    /**
     * Shared by every instance: the same default artwork appears while loading, for an empty URI
     * (no art found) and on failure, and art is cached in memory.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_artwork_table_cell)
            .showImageForEmptyUri(R.drawable.default_artwork_table_cell) // empty
            .showImageOnFail(R.drawable.default_artwork_table_cell) // failed
            .resetViewBeforeLoading(false)
            .displayer(new SimpleBitmapDisplayer())
            .cacheInMemory(true)
            .build();

    /**
     * Read by clearValues; initialised from shouldDiscardByDefault in the constructor.
     */
    private boolean discardMedia;
    /**
     * null means no lookup yet, "" means the lookup found no image, anything else is a file path.
     */
    private String artPath;
    /**
     * Created lazily on the first lookup and reused for later cache checks and requests.
     */
    private AlbumArtTask artTask;

    /**
     * Weak so the item does not keep a recycled row alive; it starts empty, so getBoundView
     * returns null until the first bind.
     */
    private WeakReference<View> viewRef = new WeakReference<View>(null);

    protected Media getMedia() {
        return getSourceMedia();
    }

    public boolean shouldDiscardMedia() {
        return discardMedia;
    }

    public static class AlbumArtHolder extends ListItemHolder {
        ImageView artView;
    }

    public AlbumArtItem(int layoutId) {
        super(layoutId);
        // This overridable call runs before subclass field initialisers, so an override must not
        // depend on subclass fields.
        setDiscardMedia(shouldDiscardByDefault());
    }

    public abstract Media getSourceMedia();

    @Override
    public void bindHolder(ListItemHolder holder, View main) {
        super.bindHolder(holder, main);

        AlbumArtHolder albumArtHolder = (AlbumArtHolder)holder;
        albumArtHolder.artView = (ImageView)main
                .findViewById(R.id.album_art);
    }

    /**
     * The task reads media through this item and reports back through setArtPath: onNoImage stores
     * "" so bindView will not request again, and isValidFor accepts every media.
     */
    protected AlbumArtTask createArtRequest(Media media) {
        return new AlbumArtTask(media, AlbumArtTask.ArtScreen.BROWSE)
        {
            @Override
            protected Media getSourceMedia()
            {
                return AlbumArtItem.this.getSourceMedia();
            }

            @Override
            public void onImageReady(String url)
            {
                AlbumArtItem.this.setArtPath(url);
            }

            @Override
            public void onNoImage()
            {
                AlbumArtItem.this.setArtPath("");
            }

            @Override
            public boolean isValidFor(Media media)
            {
                return true;
            }
        };
    }

    protected View getBoundView() {
        View view = viewRef.get();
        // Rows are recycled, so the view is returned only while its tag is still this item;
        // otherwise art arriving late would be drawn into another item's row.
        if (view != null && view.getTag() == this) {
            return view;
        } else {
            return null;
        }
    }


    /**
     * A cache hit only sets artPath, because the calling bindView reads it right afterwards; a
     * miss starts a request whose callback later calls setArtPath.
     */
    protected void loadArtPath(Media media) {
        if (media == null) return;

        if (artTask == null) {
            artTask = createArtRequest(media);
        }

        String cached = AlbumArtCache.getCachedLocation(artTask);
        if (!TextFormat.isEmpty(cached)) {
            artPath = cached;
        } else {
            AlbumArtProvider.requestAlbumArt(artTask);
        }
    }

    /**
     * Can be called from the task's callbacks after the row has moved on; the rebind happens only
     * while getBoundView still returns the row.
     */
    public void setArtPath(String path) {
        artPath = path;

        View view = getBoundView();
        if (view != null) {
            bindView(view);
            view.invalidate();
        }
    }

    public void setDiscardMedia(boolean discardMedia) {
        this.discardMedia = discardMedia;
    }

    @Override
    public View bindView(View view) {
        if (viewRef.get() != view)
        {
            // The reference is only replaced when the row changes, so repeated binds of the same
            // row create no new reference.
            viewRef = new WeakReference<View>(view);
        }
        // The row's R.id.holder tag must hold an AlbumArtHolder, as built by createHolder.
        AlbumArtItem.AlbumArtHolder aaHolder = (AlbumArtItem.AlbumArtHolder)view.getTag(R.id.holder);
        ImageView artView = aaHolder.artView;
        if (artView != null)
        {
            int placeholder = getPlaceholderResId();
            // A non-zero placeholder replaces the art entirely and skips any lookup.
            if (placeholder != 0)
            {
                artView.setImageResource(placeholder);
            }
            else
            {
                // Only null triggers a lookup; "" already means no image, so no repeated requests.
                if (artPath == null)
                {
                    Media media = getMedia();
                    if (media != null)
                    {
                        loadArtPath(media);
                    }
                }
                String path = TextFormat.isEmpty(artPath) ? "" : String.format("file://%s", artPath);

                ImageLoader.getInstance().displayImage(path, artView, displayOptions);
            }

            // Disabled items are drawn at 76 of 255, about 30% opacity.
            ArtUtils.setViewAlpha(artView, isEnabled() ? 255 : 76);
        }

        return super.bindView(view);
    }

    @Override
    public void clearValues() {
        if (shouldDiscardMedia()) {
            Media media = getSourceMedia();
            // Only InternalObject media have a discard call; other media are left as they are.
            if (media != null && InternalObject.class.isInstance(media)) {
                ((InternalObject) media).discard();
            }
        }

        super.clearValues();
    }

    public boolean shouldDiscardByDefault() {
        return true;
    }

    protected int getPlaceholderResId() {
        return 0;
    }

    @Override
    public ListItemHolder createHolder(View view) {
        AlbumArtHolder albumArtHolder = new AlbumArtHolder();
        bindHolder(albumArtHolder, view);
        return albumArtHolder;
    }
}
