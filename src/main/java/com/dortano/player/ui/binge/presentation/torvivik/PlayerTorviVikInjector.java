/*
 * Contract that the view's component is cast to; inject(view) fills the given PlayerTorviVik.
 */
package com.dortano.player.ui.binge.presentation.torvivik;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface PlayerTorviVikInjector {
   void inject(final PlayerTorviVik view);
}
