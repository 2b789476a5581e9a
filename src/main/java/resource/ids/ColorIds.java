/*
 * Integer constants that hold three color resource ids.
 */
package resource.ids;

public final class ColorIds
{
    public final static int   firstResId = 2131099735;
    public final static int  secondResId = 2131099740;
    public final static int   thirdResId = 2131099745;
}
