/*
 * Contract that DoubleTapContainerBase casts its component to before filling a
 * DoubleTapToSkipView.
 */
package com.dortano.player.ui.gestures.doubletap;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DoubleTapViewInjector {
   void inject(final DoubleTapToSkipView view);
}
