package com.dortano.player.ui.hud.pictureinpicture;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Implemented by whatever BroadcastReceiverComponentManager.generatedComponent(context) returns;
 * the receiver base casts to this type.
 */
@Instrumented
public interface PictureInPictureReceiverInjector {
    void injectReceiver(PictureInPictureActionClickBroadcastReceiver receiver);
}
