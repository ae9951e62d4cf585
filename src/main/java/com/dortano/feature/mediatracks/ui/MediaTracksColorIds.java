/*
 * Holds eleven color resource IDs, taken from the generated R class, in static fields that other
 * code can read by name. Each value is set when the class initializes. The fields are not final,
 * so any code can reassign them at runtime, and a later reader then sees the new value.
 */
package com.dortano.feature.mediatracks.ui;

public final class MediaTracksColorIds {
    public static int colorResId = R.color.black_15_alpha;
    public static int colorResId2 = R.color.button_outline_no_fill_disabled;
    public static int colorResId3 = R.color.button_outline_no_fill_normal;
    public static int colorResId4 = R.color.button_solid_no_fill_disabled;
    public static int colorResId5 = R.color.button_solid_no_fill_focused;
    public static int colorResId6 = R.color.er_screen_surface_primary_v2;
    public static int colorResId7 = R.color.pick_lang_item_text;
    public static int colorResId8 = R.color.settings_context_container_unfocused;
    public static int colorResId9 = R.color.settings_context_container_v2;
    public static int colorResId10 = R.color.white_15_alpha;
    public static int colorResId11 = R.color.white_50_alpha;
}
