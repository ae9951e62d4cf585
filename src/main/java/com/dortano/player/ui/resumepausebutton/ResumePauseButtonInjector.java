/*
 * Contract that BaseResumePauseButton.inject casts its component to in order to fill a
 * LegacyResumePauseButton.
 */
package com.dortano.player.ui.resumepausebutton;

import com.newrelic.agent.android.instrumentation.Instrumented;

// Injector for com.dortano.player.ui.resumepausebutton.LegacyResumePauseButton
@Instrumented
public interface ResumePauseButtonInjector {
    void inject(LegacyResumePauseButton legacyResumePauseButton);
}
