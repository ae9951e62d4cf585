/*
 * Contract that BaseSoundButton.inject casts its component to in order to fill a
 * LegacySoundButton.
 */
package com.dortano.player.ui.soundbutton;

import com.newrelic.agent.android.instrumentation.Instrumented;

// Injector for com.dortano.player.ui.soundbutton.LegacySoundButton
@Instrumented
public interface SoundButtonInjector {
    void inject(LegacySoundButton legacySoundButton);
}
