package com.dortano.player.ui.hud.pictureinpicture;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Implemented by whatever vm0.e_2.a(context) returns; the receiver base casts to this type.
 */
@Instrumented
public interface PictureInPictureReceiverInjector {
    void injectReceiver(PictureInPictureActionClickBroadcastReceiver receiver);
}
