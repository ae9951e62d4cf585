/*
 * Contract that BaseNbaFragment.inject casts its component to in order to fill an NbaFragment.
 */
package com.dortano.player.ui.nba;

import com.newrelic.agent.android.instrumentation.Instrumented;

// Injector for com.dortano.player.ui.nba.NbaFragment
@Instrumented
public interface NbaFragmentInjector {
    void inject(NbaFragment nbaFragment);
}
