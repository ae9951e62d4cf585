/*
 * PlayerFragmentBase casts its component to this interface to inject a PlayerFragment.
 */
package com.dortano.player.ui.main.view;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface PlayerFragmentInjector {

    void injectPlayerFragment(PlayerFragment injected);
}
