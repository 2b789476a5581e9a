package text

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Indentation used for paragraphs in text.
 *
 * @param firstLine The indentation applies to the first line of the paragraph.
 * @param restLine The indentation applies on all lines starting from second, subsequent to the
 *   paragraphs first line.
 */
data class TextIndent(
  val firstLine: TextUnit = 0.sp,
  val restLine: TextUnit = 0.sp,
) {
  /**
   * Shared default so callers and equality checks can use one instance instead of building an
   * all-zero indent each time.
   */
  companion object {
    /** Zero text indent specifies as [firstLine]=0.sp and [restLine]=0.sp. */
    val Zero: TextIndent = TextIndent()
  }
}
