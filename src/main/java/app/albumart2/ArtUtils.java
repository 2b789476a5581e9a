package app.albumart2;

import app.source.MediaSource;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.velrofen.heos.phone.R;

import java.io.FileInputStream;
import java.io.InputStream;

import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.AppLog;
import app.util.AppInfo;
import app.util.DisplayInfo;
import app.util.ContextRegistry;

import app.devices.PlayerManager;
import app.devices.PlayerController;
import app.devices.DeviceRegistry;
import app.util.DeviceController;
import app.devices.SoundbarDevice;

public class ArtUtils {

    /**
     * Obtains the default input icon for the specified input source.
     * @param inputSource The input source.
     * @return The drawable resource id of the icon for the specified input source.
     */
    public static int getInputIcon(MediaSource inputSource) {
        // A pid of 0 means the active player is used for the FY22+ check.
        return getInputIconForMode(inputSource, 0);
    }

    /**
     * Obtains the input icon for the specified input source. Takes into account receivers
     * that are FY22+. Basically upgrades AVR inputs like "Aux 1" to
     * "Media Player".
     *
     * @param inputSource The input source.
     * @return The drawable resource id of the icon for the specified input source.
     */
    public static int getInputIconForMode(MediaSource inputSource, int pid) {
        // Looked up once up front even for inputs whose icon does not depend on it; false when no
        // player or device is found.
        final boolean isFy22 = isPlaybackActive(pid);

        if (inputSource == MediaSource.BLUETOOTH) {
            return R.drawable.now_playing_bluetooth;
        }
        if (inputSource == MediaSource.HIFI_TUNER) {
            return R.drawable.now_playing_mini_tuner;
        }
        else if (inputSource == MediaSource.CD_MUSIC) {
            return R.drawable.now_playing_input_cd;
        }
        else if (inputSource == MediaSource.AUX_AVR) {
            return isFy22?
                    R.drawable.now_playing_input_media_player:
                    R.drawable.now_playing_input_aux;
        }
        else if (inputSource == MediaSource.AUX_1) {
            return isFy22?
                    R.drawable.now_playing_input_media_player_1:
                    R.drawable.now_playing_input_aux1;
        }
        else if (inputSource == MediaSource.AUX_2) {
            return isFy22?
                    R.drawable.now_playing_input_media_player_2:
                    R.drawable.now_playing_input_aux2;
        }
        else if (inputSource == MediaSource.AUX_3) {
            return isFy22?
                    R.drawable.now_playing_input_media_player_3:
                    R.drawable.now_playing_input_aux3;
        }
        else if (inputSource == MediaSource.AUX_4) {
            return isFy22?
                    R.drawable.now_playing_input_media_player_4:
                    R.drawable.now_playing_input_aux4;
        }
        else if (inputSource == MediaSource.AUX_5) {
            return isFy22?
                    R.drawable.now_playing_input_media_player_5:
                    R.drawable.now_playing_input_aux5;
        }
        else if (inputSource == MediaSource.AUX_6) {
            return isFy22?
                    R.drawable.now_playing_input_media_player_6:
                    R.drawable.now_playing_input_aux6;
        }
        else if (inputSource == MediaSource.AUX_7) {
            return isFy22?
                    R.drawable.now_playing_input_media_player_7:
                    R.drawable.now_playing_input_aux7;
        }
        else if (inputSource == MediaSource.BLUERAY) {
            return R.drawable.now_playing_input_bluray;
        }
        else if (inputSource == MediaSource.CABLE_SAT) {
            return R.drawable.now_playing_input_cbl_sat;
        }
        else if (inputSource == MediaSource.CD) {
            return R.drawable.now_playing_input_cd;
        }
        else if (inputSource == MediaSource.DVD) {
            return R.drawable.now_playing_input_dvd;
        }
        else if (inputSource == MediaSource.GAME) {
            return R.drawable.now_playing_input_game;
        }
        else if (inputSource == MediaSource.GAME1) {
            return R.drawable.now_playing_input_game_1;
        }
        else if (inputSource == MediaSource.GAME2) {
            return R.drawable.now_playing_input_game_2;
        }
        else if (inputSource == MediaSource.MEDIA_PLAYER) {
            return R.drawable.now_playing_input_media_player;
        }
        else if (inputSource == MediaSource.PHONO) {
            return R.drawable.now_playing_input_phono;
        }
        else if (inputSource == MediaSource.TUNER) {
            return R.drawable.now_playing_mini_tuner;
        }
        else if (inputSource == MediaSource.TV_AUDIO) {
            return R.drawable.now_playing_input_tv_audio;
        }
        else if (inputSource == MediaSource.HD_RADIO) {
            return R.drawable.now_playing_input_hd_radio;
        }
        else if (inputSource == MediaSource.AUX_8K) {
            return R.drawable.now_playing_input_media_player;
        }
        else if (inputSource == MediaSource.ALEXA) {
            return R.drawable.default_artwork_now_playing;
        }

        // 0 means no icon for this source; callers must check before using it as a resource id.
        return 0;
    }

    private static boolean isPlaybackActive(int pid) {
        PlayerController player = pid!=0?PlayerManager.getPlayer(pid):PlayerManager.getActivePlayer();
        if (player != null) {
            SoundbarDevice d = DeviceRegistry.getDevice(player.getDeviceId());
            if (d!=null)
                return d.isFy22PlusAvr();
        }
        return false;
    }

    /**
     * Sets the default artwork for an image view.
     */
    public static void setArtwork(ImageView ivArt, int size, Uri loc) {
        Drawable d = getArtwork(size, loc);
        ivArt.setImageDrawable(d);
    }

    /**
     * Obtains the default artwork for an image view.
     * @param layoutWidth Width of layout.
     * @param loc The artwork location or {@link Uri#EMPTY}.
     * @return The drawable.
     */
    public static Drawable getArtwork(int layoutWidth, Uri loc) {
        Resources res = ResourceHelper.getResources();

        final Drawable d;
        // Converts pixels to dp, e.g. 400 px at density 2.0 is 200 dp and picks the now-playing
        // artwork.
        float dw = layoutWidth / DisplayInfo.getDensity();
        if (dw >= 200f) {
            d = res.getDrawable(R.drawable.default_artwork_now_playing);
        }
        else {
            d = res.getDrawable(R.drawable.default_artwork_table_cell);
        }

        // Only bitmap drawables are scaled, and only upward: a default smaller than the layout is
        // stretched to a layoutWidth square, larger ones are returned unchanged.
        if (layoutWidth>0 && d instanceof BitmapDrawable) {
            BitmapDrawable bmpDraw = (BitmapDrawable)d;
            Bitmap bmp = bmpDraw.getBitmap();

            if (layoutWidth > bmp.getHeight() || layoutWidth > bmp.getWidth()) {
                bmp = Bitmap.createScaledBitmap(bmp, layoutWidth, layoutWidth, true);
                return new BitmapDrawable(res, bmp);
            }
        }

        return d;
    }


    /**
     * Attempts to load artwork and fit it into a square of the specified size. Resource
     * URIs are read through the content resolver, other URIs as files.
     *
     * @param loc       The artwork location.
     * @param reqHeight The target height of the artwork (in pixels).
     * @return The drawable.
     */
    public static Drawable loadArtwork(Uri loc, int reqHeight) {
        // A null or empty location falls straight back to the default artwork.
        if (loc == null || loc.compareTo(Uri.EMPTY)==0)
            return getArtwork(reqHeight, loc);

        String sCheapScheme = loc.getScheme();
        // Schemes containing ".resource" go to the content resolver below; everything else,
        // including no scheme, is read as a file path.
        if (TextFormat.isEmpty(sCheapScheme) || sCheapScheme.indexOf(".resource") < 0) {
            BitmapFactory.Options bmOpts = readBounds(loc);
            // A readable image file is required; readBounds reports -1 sizes when the file could
            // not be decoded.
            if (bmOpts != null && bmOpts.outWidth != -1 && bmOpts.outHeight != -1) {
                Bitmap bitmap = null;
                InputStream in = null;
                int inWidth = Math.max(bmOpts.outHeight, bmOpts.outWidth);
                // Integer ratio of the longer side to the target, floored at 1, e.g. 1000 px to
                // 300 gives 3.
                int inSampleSize = Math.max(inWidth / reqHeight, 1);

                // Sample down to a power of two near the requested size.
                BitmapFactory.Options o = new BitmapFactory.Options();
                // Rounds down to a power of two, e.g. 3 becomes 2, so decoding yields at least the
                // requested size rather than undershooting it.
                o.inSampleSize = Math.max(Integer.highestOneBit(inSampleSize), 1);
                o.inDither = true;
                o.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    in = new FileInputStream(loc.getPath());
                    bitmap = BitmapFactory.decodeStream(in, null, o);
                } catch (Exception e) {
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    }
                }

                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int outWidth;
                    int outHeight;

                    // Fits the longer side to reqHeight keeping the aspect, e.g. 600x300 at 300
                    // gives 300x150.
                    double ratio = width / (double) height;
                    if (ratio > 1) { // Width greater than height.
                        outHeight = (int) (reqHeight / ratio);
                        outWidth = reqHeight;
                    } else {
                        outWidth = (int) (reqHeight * ratio);
                        outHeight = reqHeight;
                    }

                    AppLog.logInfo("AlbumArt", String.format("Scale %d:%d -> %d:%d",
                            width, height, outWidth, outHeight));

                    // The output is always a reqHeight square; the scaled image is centred and the
                    // margins are left transparent.
                    Bitmap outputBitmap = Bitmap.createBitmap(reqHeight, reqHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(outputBitmap);

                    // With 300x150 in a 300 square: left 0, top 75, right 300, bottom 225.
                    int outLeft = (reqHeight - outWidth) / 2;
                    int outTop = (reqHeight - outHeight) / 2;
                    int outRight = reqHeight - outLeft;
                    int outBottom = reqHeight - outTop;

                    canvas.drawBitmap(bitmap, null,
                            new Rect(outLeft, outTop, outRight, outBottom),
                            new Paint(Paint.FILTER_BITMAP_FLAG));

                    // The decoded source is recycled once drawn, since only the square copy is
                    // kept.
                    bitmap.recycle();
                    bitmap = outputBitmap;
                }

                return bitmap==null?getArtwork(reqHeight, loc):
                        new BitmapDrawable(ResourceHelper.getResources(), bitmap);
            } else {
                return getArtwork(reqHeight, loc);
            }
        }

        Drawable d;
        InputStream inputStream = null;
        try {
            ContentResolver res = ContextRegistry.getApplicationContext().getContentResolver();
            inputStream = res.openInputStream(loc);
            d = Drawable.createFromStream(inputStream, loc.toString());
        }
        catch (Throwable t) {
            d = getArtwork(reqHeight, loc);
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return d;
    }


    /**
     * Loads artwork into the view as necessary and returns the result.
     *
     * @param reqHeight The height (and width) of the result required.
     * @param loc The local artwork to load.
     * @return The bitmap, or {@code null}. Will generally be the drawable set on the imageview.
     */
    public static Bitmap loadBitmap(ImageView ivArt, Uri loc, int reqHeight) {
        Drawable d;
        if (loc != null && loc.compareTo(Uri.EMPTY)!=0) {
            d = loadArtwork(loc, reqHeight);
        }
        else {
            d = getArtwork(reqHeight, loc);
        }

        if (ivArt!=null) {
            ivArt.setImageDrawable(d);
        }

        // Returns null for non-bitmap drawables even though the view was still given the drawable.
        return (d instanceof BitmapDrawable)? ((BitmapDrawable)d).getBitmap(): null;
    }

    public static void setDimmed(ImageView ivArt, boolean isDim) {
        // Callers pass true for the enabled look: true gives fully opaque (0xFF) and false about
        // 10 % opacity (0x19, 25 of 255).
        ArtUtils.setImageAlphaCompat(ivArt, isDim ? 0xFF : 0x19);
    }

    public static void setImageAlphaCompat(ImageView ivArt, int alpha) {
        // ImageView.setImageAlpha exists from API 16; older devices fall back to view alpha.
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN))
            ivArt.setImageAlpha(alpha);
        else
            setViewAlpha(ivArt, alpha);
    }

    public static void setViewAlpha(View v, int alpha) {
        // Maps the 0 to 255 alpha onto the 0.0 to 1.0 view range, e.g. 0x19 gives about 0.1.
        v.setAlpha(alpha/255f);
    }

    /**
     * Loads only the bounds (size) of the bitmap. The image is not read
     * @return The options holding the bounds (outWidth, outHeight).
     */
    public static BitmapFactory.Options readBounds(Uri loc) {
        BitmapFactory.Options bmOpts = new BitmapFactory.Options();
        // Bounds only: no pixels are allocated, only outWidth and outHeight are filled.
        bmOpts.inJustDecodeBounds = true;
        bmOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        InputStream in = null;
        try {
            in = new FileInputStream(loc.getPath());
            BitmapFactory.decodeStream(in, null, bmOpts);
        }
        catch (Exception e) {
            // Ignore.
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        // Returned even on failure, so callers must check outWidth and outHeight for -1 rather
        // than null.
        return bmOpts;
    }

}
