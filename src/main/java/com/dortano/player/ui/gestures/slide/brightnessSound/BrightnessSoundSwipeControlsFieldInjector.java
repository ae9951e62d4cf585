/*
 * Writes a BrightnessSoundSliderPresenter into a BrightnessSoundPlayerSwipeControlsView's
 * presenter field, with no null check.
 */
package com.dortano.player.ui.gestures.slide.brightnessSound;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class BrightnessSoundSwipeControlsFieldInjector {

    public static void injectPresenter(BrightnessSoundPlayerSwipeControlsView injectee, BrightnessSoundSliderPresenter presenter) {
        injectee.presenter = presenter;
    }
}
