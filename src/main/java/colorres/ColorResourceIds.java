package colorres;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ColorResourceIds {
    /**
     * Copies of generated resource ids. The fields are mutable statics, so any code may reassign
     * them.
     */
    public static int colorRes01 = R.color.color_res_01;
    public static int colorRes02 = R.color.color_res_02;
    public static int colorRes03 = R.color.color_res_03;
    public static int colorRes04 = R.color.color_res_04;
    public static int colorRes05 = R.color.color_res_05;
    public static int colorRes06 = R.color.color_res_06;
    public static int colorRes07 = R.color.color_res_07;
    public static int colorRes08 = R.color.color_res_08;
    public static int colorRes09 = R.color.color_res_09;
    public static int colorRes10 = R.color.color_res_10;
    public static int colorRes11 = R.color.color_res_11;
    public static int colorRes12 = R.color.color_res_12;
    public static int colorRes13 = R.color.color_res_13;
    public static int colorRes14 = R.color.color_res_14;
    /**
     * Tints of the in-app notification's icons, taken from the platform's colours.
     */
    public static int defaultTint = android.R.color.white;
    public static int errorTint = android.R.color.holo_red_light;
    public static int successTint = android.R.color.holo_green_light;
    /** The loading overlay's background when its layout sets none. */
    public static int backgroundColor = R.color.loading_background;
    /**
     * The legacy profile avatar's ring: opaque selection tint, and the nav tint used when the view
     * asks for a transparent background.
     */
    public static int selectionBackground = R.color.selection_background;
    public static int navBackground = R.color.nav_background;
    /** Text and icons on the toolbar, taken from the platform's colours like the notification tints. */
    public static int toolbarForeground = android.R.color.white;
    /** The toolbar's background, from the platform's colours like its foreground. */
    public static int toolbarBackground = android.R.color.black;
    /** The player container's background behind the video (no player colour in res: the platform's black). */
    public static int playerContainerBackground = android.R.color.black;
    /** The profile screens' settings rows (account, data settings): the dark nav tint. */
    public static int settingsContainerBackground = R.color.nav_background;
    /** The window background of dialogs drawn over the app (the quality picker): the app's black. */
    public static int windowBackground = R.color.loading_background;
}
