package app.mediaserver;

import com.velrelor.aios.aci.Media;

import app.albumart2.AlbumArtTask;

/**
 * Album-art request for the home-screen widget. Both the success path and the no-image path end in
 * onImageResult.
 */
public abstract class WidgetImageTask extends AlbumArtTask {

    public WidgetImageTask(Media media) {
        super(media, ArtScreen.WIDGET);
    }

    public abstract void onImageResult(String imageUrl);

    @Override
    protected void onImageReady(String imageUrl) {
        this.onImageResult(imageUrl);
    }

    @Override
    protected void onNoImage() {
        this.onImageResult(null);
    }

    @Override
    public String getSubtype() {
        return "GetImageTask[WIDGET]";
    }

    // Widget artwork is accepted for any media.
    @Override
    public boolean isValidFor(Media media) {
        return true;
    }

}
