/*
 * Contract the component is cast to when filling a FastForwardDoubleTapView's fields.
 */
package com.dortano.player.ui.gestures.doubletap;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface FastForwardDoubleTapInjector {
   void inject(final FastForwardDoubleTapView view);
}
