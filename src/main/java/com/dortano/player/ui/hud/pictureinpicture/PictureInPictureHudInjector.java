/*
 * Receives the PictureInPictureHud that PictureInPictureHudLayoutBase.injectOnce passes, once per
 * view, for injection.
 */
package com.dortano.player.ui.hud.pictureinpicture;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface PictureInPictureHudInjector {
    void injectPictureInPictureHud(PictureInPictureHud pictureInPictureHud);
}
