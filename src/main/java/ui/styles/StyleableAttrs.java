/*
 * Public, non-final static int arrays of ids, one per named group, plus a single int index that is
 * never assigned here and so starts at 0.
 */
package ui.styles;

public final class StyleableAttrs {

    public static int index;

    public static int[] attrsColors = new int[]{16843173, 16843551, 16844359, 2130968634, 2130969387};

    public static int[] attrsSlider = new int[]{2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225};

    public static int[] attrsSpan = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969216, 2130969226, 2130969227, 2130969228, 2130970255};

    public static int[] attrsSelect = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static int[] attrsRange = new int[]{16843173, 16844052};

    public static int[] attrsIcon = new int[]{2130970030};

}
