/*
 * Contract the button's component is cast to for filling a LegacyFastForwardButton.
 */
package com.dortano.player.ui.fastforwardbutton;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface LegacyFastForwardButtonInjector {
   void inject(final LegacyFastForwardButton view);
}
