/*
 * Maps dimension resources to static int fields: the lettered fields hold fixed literals, while
 * the named fields at the end copy their ids from the generated resources.R.dimen class when
 * DimenRes is initialized.
 */
package app.resources2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DimenRes {

    /**
     * These literals are not linked to the generated R class, so if resource ids are regenerated
     * they keep the numbers written here; being non-final, any code can also overwrite them.
     */
    public static int dimenA = 2131165265;

    public static int dimenB = 2131165281;

    public static int dimenC = 2131165307;

    public static int dimenD = 2131165365;

    public static int dimenE = 2131165376;

    public static int dimenF = 2131165377;

    public static int dimenG = 2131165396;

    public static int dimenH = 2131165397;

    public static int dimenI = 2131165398;

    public static int dimenJ = 2131165512;

    public static int dimenK = 2131165514;

    public static int dimenL = 2131165515;

    public static int dimenM = 2131165516;

    public static int dimenN = 2131165517;

    public static int dimenO = 2131165653;

    public static int dimenP = 2131166284;

    public static int dimenQ = 2131166304;

    public static int dimenR = 2131166305;

    public static int dimenS = 2131166325;

    public static int dimenT = 2131166327;

    public static int dimenU = 2131166328;

    public static int dimenV = 2131166374;

    public static int dimenW = 2131166883;

    public static int dimenX = 2131166884;

    /** The tile download button's compact form and circle icons (ManhattanDownloadButton). */
    public static int compactButtonWidth = resources.R.dimen.compact_button_width;

    /**
     * Like compactButtonWidth, this reads resources.R, so its value follows whatever the current
     * resource build assigns rather than a hand-written number.
     */
    public static int compactIconsMargin = resources.R.dimen.compact_icons_margin;

    public static int inProgressCircleIconSize = resources.R.dimen.in_progress_circle_icon_size;

    public static int inProgressCircleIconMargin = resources.R.dimen.in_progress_circle_icon_margin;

    public static int downloadReadyCircleIconSize = resources.R.dimen.download_ready_circle_icon_size;
}
