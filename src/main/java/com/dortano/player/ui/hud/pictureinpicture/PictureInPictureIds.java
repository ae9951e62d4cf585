/*
 * Holds two non-final static ints; the first equals linearHudId11 and playlistHudId8.
 */
package com.dortano.player.ui.hud.pictureinpicture;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PictureInPictureIds {
    public static int pictureInPictureId1 = 2131427430;

    public static int pictureInPictureId2 = 2131428908;
}
