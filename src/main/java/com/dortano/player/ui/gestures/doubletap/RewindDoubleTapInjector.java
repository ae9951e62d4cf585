/*
 * Contract the component is cast to when filling a RewindDoubleTapView.
 */
package com.dortano.player.ui.gestures.doubletap;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface RewindDoubleTapInjector {
   void inject(final RewindDoubleTapView view);
}
