package com.galratec.player.ui.mainv2;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Component interface that injects the compose player's PlayerFragment (its navigator); the
 * fragment component (app.root.FragmentBase) implements it.
 */
@Instrumented
public interface MainV2Injector {
    void inject(PlayerFragment fragment);
}
