package transform

import coil.size.Size
import android.graphics.Bitmap

/**
 * Implementations are told apart by key(), so two transformations with equal keys should give the
 * same output.
 */
interface Transformation {
  /** Returns the key of this transformation. */
  fun key(): String

  /**
   * Applies a transformation to the given bitmap.
   *
   * @param input source bitmap to transform
   * @return transformed bitmap
   */
  suspend fun transform(input: Bitmap?, target: Size?): Bitmap?
}
