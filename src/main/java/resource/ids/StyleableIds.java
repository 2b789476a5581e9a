/*
 * Constants for two styleable attribute arrays of three resource ids each, plus two index
 * constants.
 */
package resource.ids;

public final class StyleableIds
{
    /**
     * FIRST_INDEX and SECOND_INDEX are positions 0 and 1 within such an attribute array.
     */
    public final static int   FIRST_INDEX = 0;
    public final static int  SECOND_INDEX = 1;
    public final static int[]  firstAttrs = new int[] { 2130968765,
                                                       2130969081,
                                                       2130969082 };
    public final static int[] secondAttrs = new int[] { 2130968715,
                                                       2130968824,
                                                       2130969456 };
}
