/*
 * Holds styleable attribute arrays and the index ints that pick positions within them, partly as
 * literals and partly copied from resources.R.styleable at class initialization.
 */
package app.resources2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StyleableRes {

    /**
     * The arrays are shared and mutable, so writing an element changes it for every reader.
     */
    public static int[] styleableA = {2130968644};

    public static int[] styleableB = {2130970282};

    public static int[] styleableC = {2130968668, 2130969231, 2130970301};

    /**
     * Having no initializer, indexD is 0; with indexE and indexF it covers positions 0 to 2, which
     * fit the three entries of styleableC.
     */
    public static int indexD;

    public static int indexE = 1;

    public static int indexF = 2;

    public static int[] styleableG = {2130969916};

    public static int[] styleableH = {2130969144};

    public static int indexI;

    public static int[] styleableJ = {2130969267, 2130969348};

    public static int[] styleableK = {16843692, 2130968951, 2130969039, 2130969040, 2130969289, 2130969290, 2130969295,
            2130969297, 2130969303, 2130969342, 2130970151};

    public static int[] styleableL = {2130968619, 2130968980, 2130969772, 2130969773, 2130969995, 2130970276};

    /**
     * indexM defaults to 0, so indexM through indexP are 0, 1, 2 and 5, all valid positions in the
     * six-entry styleableL, where 5 is the last.
     */
    public static int indexM;

    public static int indexN = 1;

    public static int indexO = 2;

    public static int indexP = 5;

    public static int[] styleableQ = {2130969276};

    public static int[] styleableR = {2130969761, 2130969762};

    public static int[] styleableS = {2130970251};


    /** NowTvImageView's attributes (declare-styleable NowTvImageView) and their indices. */
    public static int[] nowTvImageView = resources.R.styleable.NowTvImageView;
    public static int nowTvImageViewAspectRatio = resources.R.styleable.NowTvImageView_aspectRatio;
    public static int nowTvImageViewPlaceholder = resources.R.styleable.NowTvImageView_placeholder;
    /**
     * The generated name marks an attribute from the platform's android namespace declared in this
     * styleable, whose index is read like the others.
     */
    public static int nowTvImageViewScaleType = resources.R.styleable.NowTvImageView_android_scaleType;
    public static int nowTvImageViewMaxSize = resources.R.styleable.NowTvImageView_maxSize;
    /** The expiration badge's attributes (declare-styleable CyviZaView) and their indices. */
    public static int[] CyviZaView = resources.R.styleable.CyviZaView;
    public static int CyviZaView_badgeSize = resources.R.styleable.CyviZaView_badgeSize;
}
