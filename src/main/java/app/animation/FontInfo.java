/*
 * Immutable font description with name, family and style getters; the size is stored by the
 * constructor but no getter exposes it.
 */
package app.animation;

public class FontInfo {
  private final String name;
  private final String family;
  private final String style;
  private final float size;

  public FontInfo(String name, String family, String style, float size) {
    this.name = name;
    this.family = family;
    this.style = style;
    this.size = size;
  }

  public String getName() {
    return name;
  }

  public String getFamily() {
    return family;
  }

  public String getStyle() {
    return style;
  }
}
