/*
 * Bridges decode options to the platform ImageDecoder. decode reads the format, downsampler,
 * hardware and color-space options once, then gives the subclass a header listener that configures
 * the decoder after the image header is read. Subclasses implement decodeBitmap and must pass that
 * listener to the decoder, or none of the allocator, memory, size or color settings take effect.
 */
package app.image;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import java.io.IOException;

import app.load.ColorSpaceOption;
import app.load.DecodeFormat;
import app.load.DecodeOptions;
import app.load.ResourceDecoder;

import app.resource.Resource;

import app.bitmap.Downsampler;
import app.bitmap.DownsampleOptions;
import app.bitmap.HardwareConfigPolicy;

/**
 * An abstract class to decode source data to a specific resource type.
 *
 * @param <T> The type of resource that's decoded into.
 */
public abstract class ImageDecoderResourceDecoder<T> implements ResourceDecoder<ImageDecoder.Source, T> {
  /**
   * Fetched once per decoder instance and asked on each decode whether hardware allocation is
   * permitted for the requested size.
   */
  final HardwareConfigPolicy policy;

  public ImageDecoderResourceDecoder() {
    this.policy = HardwareConfigPolicy.getInstance();
  }

  protected abstract Resource<T> decodeBitmap(
          ImageDecoder.Source source,
          int width,
          int height,
          ImageDecoder.OnHeaderDecodedListener listener)
          throws IOException;

  /** Always returns {@code true}. */
  @SuppressWarnings("unused")
  @Override
  public final boolean handles(ImageDecoder.Source source, DecodeOptions options) {
    return true;
  }

  @Override
  public final Resource<T> decode(ImageDecoder.Source source, int width, int height, DecodeOptions options)
          throws IOException {
    DecodeFormat decodeFormat = options.get(DownsampleOptions.DECODE_FORMAT);
    Downsampler downsampler = options.get(Downsampler.OPTION);
    // A missing option counts as false, so hardware allocation needs an explicit true; the null
    // check also avoids unboxing a null Boolean.
    boolean isHardwareConfigSafe = options.get(DownsampleOptions.ALLOW_HARDWARE_CONFIG) != null && options.get(DownsampleOptions.ALLOW_HARDWARE_CONFIG);
    ColorSpaceOption colorSpace = options.get(DownsampleOptions.PREFERRED_COLOR_SPACE);
    return decodeBitmap(source, width, height,
                        new ImageDecoder.OnHeaderDecodedListener()
    {
      // Runs after the header is known and before pixels are decoded, so each setting here applies
      // to that one decode.
      public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source)
      {
        if (policy.isHardwareConfigAllowed(width, height, isHardwareConfigSafe, false)) {
          decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
        } else {
          decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        }

        // Only the RGB_565 preference lowers memory use; other formats keep the decoder's default
        // policy.
        if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
          decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
        }

        decoder.setOnPartialImageListener(new ImageDecoder.OnPartialImageListener()
        {
          // Do not decode partially decoded images.
          @Override
          public boolean onPartialImage(ImageDecoder.DecodeException e) {
            // Returning false makes an incomplete image fail the decode instead of yielding a
            // bitmap with missing pixels.
            return false;
          }
        });

        // Resize
        Size size = imageInfo.getSize();
        // Integer.MIN_VALUE means keep the source dimension; e.g. a 400x300 image requested at
        // MIN_VALUE by 150 targets 400x150 before the downsampler picks a scale.
        int targetWidth =
                width == Integer.MIN_VALUE
                        ? size.getWidth()
                        : width;
        int targetHeight =
                height == Integer.MIN_VALUE
                        ? size.getHeight()
                        : height;

        float scaleFactor = downsampler.getScaleFactor(size.getWidth(), size.getHeight(), targetWidth, targetHeight);

        // One factor scales both sides so the aspect ratio is kept; e.g. 0.5 on 1001x600 gives
        // round(500.5)=501 by 300.
        int resizeWidth = Math.round(size.getWidth() * scaleFactor);
        int resizeHeight = Math.round(size.getHeight() * scaleFactor);
        if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
          Log.v("ImageDecoder", "Resizing from [" + size.getWidth() + "x" + size.getHeight() + "] to [" + resizeWidth + "x" + resizeHeight + "] scaleFactor: " + scaleFactor);
        }
        decoder.setTargetSize(resizeWidth, resizeHeight);

        // ColorSpace
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Display P3 is used only when requested and the source's own color space is wide
            // gamut; otherwise sRGB, so narrow-gamut sources are not widened.
            boolean isP3Eligible =
                    colorSpace == ColorSpaceOption.DISPLAY_P3 &&
                    imageInfo.getColorSpace() != null &&
                    imageInfo.getColorSpace().isWideGamut();
            decoder.setTargetColorSpace(
                    ColorSpace.get(isP3Eligible ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
          } else {
            decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
          }
        }
      }
    });
  }
}
