/*
 * One-method injection contract for PlayerActivity; PlayerActivityBase casts its provider's
 * component to this type to call it.
 */
package com.dortano.legacy.monolith.player;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface PlayerActivityInjector  {
    void injectPlayerActivity(PlayerActivity asset);
}
