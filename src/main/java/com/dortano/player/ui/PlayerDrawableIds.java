/*
 * Lists six app drawable resource ids plus four platform media icons from android.R.drawable; all
 * ten are mutable static ints, so reassigning one changes what every reader sees.
 */
package com.dortano.player.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PlayerDrawableIds {
    /**
     * These six are fixed numbers, so they stay valid only while they match the resources packaged
     * with the app.
     */
    public static int playerDrawable1 = 2131231706;
    public static int playerDrawable2 = 2131231707;
    public static int playerDrawable3 = 2131231717;
    public static int playerDrawable4 = 2131231719;
    public static int playerDrawable5 = 2131231721;
    public static int playerDrawable6 = 2131231722;
    /** The picture-in-picture window's buttons, taken from the platform's media drawables. */
    public static int pause = android.R.drawable.ic_media_pause;
    public static int play = android.R.drawable.ic_media_play;
    public static int rewind = android.R.drawable.ic_media_rew;
    public static int fastForward = android.R.drawable.ic_media_ff;
}
