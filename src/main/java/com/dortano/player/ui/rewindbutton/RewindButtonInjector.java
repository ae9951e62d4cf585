/*
 * Contract that BaseRewindButton.inject casts its component to in order to fill a
 * LegacyRewindButton.
 */
package com.dortano.player.ui.rewindbutton;

import com.newrelic.agent.android.instrumentation.Instrumented;

// Injector for com.dortano.player.ui.rewindbutton.LegacyRewindButton
@Instrumented
public interface RewindButtonInjector {
    void inject(LegacyRewindButton legacyRewindButton);
}
