/*
 * Maps drawable resources to static int fields, mixing fixed literal ids, ids read from the app's
 * generated resources.R.drawable, and one drawable taken from the platform.
 */
package app.resources2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DrawableRes {

    /**
     * These literal ids are not linked to the generated R class and do not change when it is
     * rebuilt.
     */
    public static int drawableA = 2131230940;

    public static int drawableB = 2131230967;

    public static int drawableC = 2131231054;

    public static int drawableD = 2131231287;

    public static int drawableE = 2131231297;

    public static int drawableF = 2131231298;

    public static int drawableG = 2131231299;

    public static int drawableH = 2131231301;

    public static int drawableI = 2131231546;

    public static int drawableJ = 2131231562;

    public static int drawableK = 2131231580;

    public static int drawableL = 2131231768;

    /** The expiration badge's background (CyviZaView). */
    public static int cyviZaBackground = resources.R.drawable.cyvi_za_background;

    /** The tile download button's icons and background (ManhattanDownloadButton). */
    public static int downloadIcon = resources.R.drawable.download_icon;

    /**
     * Each icon field here reads its id from resources.R.drawable when the class is initialized.
     */
    public static int expiredIcon = resources.R.drawable.expired_icon;

    public static int completedIcon = resources.R.drawable.completed_icon;

    public static int downloadedIcon = resources.R.drawable.downloaded_icon;

    public static int inProgressCircleIcon = resources.R.drawable.in_progress_circle_icon;

    public static int downloadReadyCircleIcon = resources.R.drawable.download_ready_circle_icon;

    public static int downloadButtonBackground = resources.R.drawable.download_button_background;

    /**
     * Comes from android.R, the platform's own resources, so its value does not depend on the
     * app's resource build.
     */
    public static int cellForeground = android.R.drawable.list_selector_background;
}
