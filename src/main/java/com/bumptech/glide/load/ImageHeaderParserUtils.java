/*
 * Asks each parser in list order for an image's orientation or type and returns the first answer
 * that is not the "unknown" result (-1 or ImageType.UNKNOWN). The image can come from an
 * InputStream, a ByteBuffer or a FileDescriptorSource. Stream sources are marked once, and reset
 * after every parser so that each parser starts at the same byte. Descriptor sources get a fresh
 * stream per parser over a rewound descriptor, which is closed and rewound again afterwards. The
 * shared first-hit loops c and g drive one-method callbacks (f_2, g_2) that hide how each source
 * is read.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import data.FileDescriptorSource;

import pool.ArrayPool;

import stream.RecyclableBufferedInputStream;

public final class ImageHeaderParserUtils {
   public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is,
      final ArrayPool byteArrayPool) throws IOException {
      // A null stream yields -1 without consulting any parser.
      if (is == null) {
         return -1;
      } else {
         // mark and reset only work on streams that support them, so other streams are wrapped in
         // a buffered stream drawing its arrays from byteArrayPool.
         if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
         }

         // Every parser reads from the start, so the stream is reset after each one.
         is.mark(5242880);
         // Copied into a final local because is may have been reassigned above and the anonymous
         // class can only capture an effectively final variable.
         final InputStream markedStream = is;
         return c(parsers, new ImageHeaderParserUtils.f_2() {
            public int a(ImageHeaderParser parser) throws IOException {
               int orientation;
               try {
                  orientation = parser.getOrientation(markedStream, byteArrayPool);
               } finally {
                  // Reset runs in finally, so the stream is rewound even when a parser throws; the
                  // exception still propagates and ends the search.
                  markedStream.reset();
               }

               return orientation;
            }
         });
      }
   }

   /**
    * Orientation from a file descriptor: each parser reads through its own FileInputStream, so no
    * mark limit applies.
    */
   public static int b(List<ImageHeaderParser> parsers, final FileDescriptorSource fileDescriptorSource,
      final ArrayPool byteArrayPool) throws IOException {
      return c(parsers, new ImageHeaderParserUtils.f_2() {
         public int a(ImageHeaderParser parser) throws IOException {
            InputStream is = null;

            int orientation;
            // rewind() runs before the stream is opened, so every parser reads from the start of
            // the file no matter where earlier reads stopped.
            try {
               is = new RecyclableBufferedInputStream(new FileInputStream(fileDescriptorSource.rewind().getFileDescriptor()), byteArrayPool);
               orientation = parser.getOrientation(is, byteArrayPool);
            } finally {
               // is stays null when opening or wrapping the stream threw, so there is nothing to
               // close.
               if (is != null) {
                  try {
                     is.close();
                  } catch (IOException e) {
                     // Closing errors are ignored.
                  }
               }

               // Leaves the descriptor rewound for the next reader.
               fileDescriptorSource.rewind();
            }
            return orientation;
         }
      });
   }

   /**
    * Returns the first result other than -1, in list order. For example, with parsers [A, B],
    * where A answers -1 and B answers 6, the result is 6; if B had answered 3 first, A would never
    * be asked. An empty list gives -1.
    */
   private static int c(List<ImageHeaderParser> parsers,
      ImageHeaderParserUtils.f_2 orientationParser) throws IOException {
      int size = parsers.size();

      for(int i = 0; i < size; ++i) {
         ImageHeaderParser parser = parsers.get(i);
         int orientation = orientationParser.a(parser);
         if (orientation != -1) {
            return orientation;
         }
      }

      return -1;
   }

   /**
    * Same mark-and-reset scheme as getOrientation, but asks for the image type, and getType
    * receives only the stream.
    */
   public static ImageType d(List<ImageHeaderParser> parsers,
      InputStream is, final ArrayPool byteArrayPool) throws IOException {
      if (is == null) {
         return ImageType.UNKNOWN;
      } else {
         if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
         }

         is.mark(5242880);
         final InputStream markedStream = is;
         return g(parsers, new ImageHeaderParserUtils.g_2() {
            public ImageType a(ImageHeaderParser parser) throws IOException {
               ImageType type;
               try {
                  type = parser.getType(markedStream);
               } finally {
                  markedStream.reset();
               }

               return type;
            }
         });
      }
   }

   /**
    * The same buffer object goes to every parser, and this method never changes its position
    * between them.
    */
   public static ImageType e(List<ImageHeaderParser> parsers,
      final ByteBuffer buffer) throws IOException {
      if (buffer == null) {
         return ImageType.UNKNOWN;
      } else {
         return g(parsers, new ImageHeaderParserUtils.g_2() {
            public ImageType a(ImageHeaderParser parser) throws IOException {
               return parser.getType(buffer);
            }
         });
      }
   }

   public static ImageType f(List<ImageHeaderParser> parsers,
      final FileDescriptorSource fileDescriptorSource, final ArrayPool byteArrayPool) throws IOException {
      return g(parsers, new ImageHeaderParserUtils.g_2() {
         public ImageType a(ImageHeaderParser parser) throws IOException {
            InputStream is = null;

            ImageType type;
            try {
               is = new RecyclableBufferedInputStream(new FileInputStream(fileDescriptorSource.rewind().getFileDescriptor()), byteArrayPool);
               type = parser.getType(is);
            } finally {
               if (is != null) {
                  try {
                     is.close();
                  } catch (IOException e) {
                     // Closing errors are ignored.
                  }
               }

               // Rewound after closing so the descriptor is left at its start for whoever reads it
               // next.
               fileDescriptorSource.rewind();
            }
            return type;
         }
      });
   }

   /**
    * Returns the first type other than UNKNOWN, or UNKNOWN when the list is empty or no parser
    * recognises the data.
    */
   private static ImageType g(List<ImageHeaderParser> parsers, ImageHeaderParserUtils.g_2 typeParser) throws IOException {
      int size = parsers.size();

      for(int i = 0; i < size; ++i) {
         ImageHeaderParser parser = parsers.get(i);
         ImageType type = typeParser.a(parser);
         if (type != ImageType.UNKNOWN) {
            return type;
         }
      }

      return ImageType.UNKNOWN;
   }

   private interface g_2 {
      ImageType a(ImageHeaderParser parser) throws IOException;
   }

   private interface f_2 {
      int a(ImageHeaderParser parser) throws IOException;
   }
}
