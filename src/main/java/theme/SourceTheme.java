package theme;

import java.util.List;

/**
 * How a service's header looks (background, text, accent colours and play icon) and the
 * categories it highlights, each matched by keywords in category titles.
 */
public class SourceTheme
{
    public final int backgroundColor;
    public final int textColor;
    public final int accentColor;
    public final int playIcon;
    public final List<ThemeCategory> categories;

    public SourceTheme(int backgroundColor, int textColor, int accentColor, int playIcon, List<ThemeCategory> categories)
    {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.accentColor = accentColor;
        this.playIcon = playIcon;
        this.categories = categories;
    }

    public static class ThemeCategory
    {
        public final String title;
        public final List<String> keywords;
        public final boolean highlighted;

        public ThemeCategory(String title, List<String> keywords)
        {
            this(title, keywords, false);
        }

        public ThemeCategory(String title, List<String> keywords, boolean highlighted)
        {
            this.title = title;
            this.keywords = keywords;
            this.highlighted = highlighted;
        }
    }
}
