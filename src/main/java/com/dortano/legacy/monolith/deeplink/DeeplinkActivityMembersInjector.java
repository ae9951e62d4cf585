/*
 * The contract that DeeplinkActivityBase.inject() uses to fill a DeeplinkActivity's dependencies.
 */
package com.dortano.legacy.monolith.deeplink;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DeeplinkActivityMembersInjector {
    void inject(DeeplinkActivity deeplinkActivity);
}
