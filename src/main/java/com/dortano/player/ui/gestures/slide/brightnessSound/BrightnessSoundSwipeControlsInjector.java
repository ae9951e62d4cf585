/*
 * Contract the swipe-controls component is cast to before it fills a
 * BrightnessSoundPlayerSwipeControlsView.
 */
package com.dortano.player.ui.gestures.slide.brightnessSound;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface BrightnessSoundSwipeControlsInjector {
   void inject(final BrightnessSoundPlayerSwipeControlsView view);
}
