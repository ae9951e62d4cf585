/*
 * Holds a single non-final public static int value for this package.
 */
package com.dortano.player.ui.hud.pictureinpicture;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PictureInPictureStyleIds {
    public static int pictureInPictureStyleId = 2131624274;
}
