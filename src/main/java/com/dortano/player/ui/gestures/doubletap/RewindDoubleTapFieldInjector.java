/*
 * Sets a RewindDoubleTapView's presenter field to the given DoubleTapPresenter; null is stored as
 * is.
 */
package com.dortano.player.ui.gestures.doubletap;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RewindDoubleTapFieldInjector {

    public static void injectPresenter(RewindDoubleTapView injectee, DoubleTapPresenter presenter) {
        injectee.presenter = presenter;
    }
}
