/*
 * Holds int arrays and int index fields as public, non-final statics, and the arrays can also be
 * changed element by element. indexC and indexP have no initializer, so they start at Java's
 * default of 0.
 */
package app.ui.attrs;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StyleableAttrs {
    /**
     * attrsA has five entries and shares its first value, 16843173, with attrsUpperC.
     */
    public static int[] attrsA = {16843173, 16843551, 16844359, 2130968634, 2130969387};
    public static int indexC;
    public static int indexD = 1;
    public static int indexE = 2;
    /**
     * attrsB has twelve entries, and indexC through indexN together hold 0 through 11, the same
     * count.
     */
    public static int[] attrsB = {2130968628, 2130968629, 2130969044, 2130969045, 2130969046, 2130969177, 2130969178,
            2130969381, 2130969604, 2130969918, 2130969919, 2130969920};
    public static int indexF = 3;
    public static int indexG = 4;
    public static int indexH = 5;
    public static int indexI = 6;
    public static int indexJ = 7;
    public static int indexK = 8;
    public static int indexL = 9;
    public static int indexM = 10;
    public static int indexN = 11;
    /**
     * attrsO has ten entries, and indexP through indexY hold 0 through 9, which matches that
     * length.
     */
    public static int[] attrsO = {2130969402, 2130969457, 2130969458, 2130969459, 2130969470, 2130969471, 2130969472,
            2130969473, 2130969475, 2130969479};
    public static int indexP;
    public static int indexQ = 1;
    public static int indexR = 2;
    public static int indexS = 3;
    public static int indexT = 4;
    public static int indexU = 5;
    public static int indexV = 6;
    public static int indexW = 7;
    public static int indexX = 8;
    public static int indexY = 9;
    /**
     * No index fields are declared next to attrsZ or any of the arrays after it.
     */
    public static int[] attrsZ = {2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
            2130969225};
    public static int[] attrsUpperA = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969216, 2130969226,
            2130969227, 2130969228, 2130970255};
    public static int[] attrsUpperB = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};
    public static int[] attrsUpperC = {16843173, 16844052};
    public static int[] attrsUpperD = {16842948, 16842987, 16842993, 2130969167, 2130969168, 2130969169, 2130969170,
            2130969171, 2130969401, 2130969849, 2130969957, 2130969978};
}
