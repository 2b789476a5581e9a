/*
 * Immutable glyph record holding the Lottie shape groups that draw one character, its width and
 * height, and the character, font family and style that identify it.
 */
package app.animation;

import java.util.List;

import com.airbnb.lottie.model.content.ShapeGroup;

public class GlyphInfo {
  private final List<ShapeGroup> shapes;
  private final double width;
  private final double height;
  private final String style;
  private final String fontFamily;
  private final char character;

  /**
   * The parameters take height before width, the reverse of the field order, so callers must pass
   * them in that order.
   */
  public GlyphInfo(
      List<ShapeGroup> shapes,
      char character,
      double height,
      double width,
      String style,
      String fontFamily) {
    this.shapes = shapes;
    this.character = character;
    this.height = height;
    this.width = width;
    this.style = style;
    this.fontFamily = fontFamily;
  }

  /**
   * Folds the three identity values with multiplier 31 so that a lookup key matches
   * GlyphInfo.hashCode; a null fontFamily or style throws NullPointerException from hashCode.
   */
  public static int combineHash(char c, String fontFamily, String style) {
    int result = 0;
    result = 31 * result + c;
    result = 31 * result + fontFamily.hashCode();
    result = 31 * result + style.hashCode();
    return result;
  }

  public List<ShapeGroup> getShapes() {
    return shapes;
  }

  public double getWidth() {
    return width;
  }

  @Override
  public int hashCode() {
    return combineHash(character, fontFamily, style);
  }
}
