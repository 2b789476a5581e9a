/*
 * Immutable record of a text's measured width and height; the text itself is kept private.
 */
package app.animation;

public class TextSize {

  public final float height;
  public final float width;
  private final String text;

  public TextSize(String text, float width, float height) {
    this.text = text;
    this.height = height;
    this.width = width;
  }
}
