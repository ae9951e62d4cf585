/*
 * Assigns a DoubleTapToSkipPresenter to a FastForwardDoubleTapView's presenter field, storing null
 * as given.
 */
package com.dortano.player.ui.gestures.doubletap;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class FastForwardDoubleTapFieldInjector {

    public static void injectPresenter(FastForwardDoubleTapView injectee, DoubleTapToSkipPresenter presenter) {
        injectee.presenter = presenter;
    }
}
