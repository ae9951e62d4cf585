/*
 * Yields a CoroutineScope from ScopeFactory.INSTANCE.createSupervisorScope. It takes no inputs and
 * so depends on nothing else, and the result goes through Providers.checkNotNull.
 */
package com.dortano.core.coroutines;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.CoroutineScope;

import provision.Providers;

@Instrumented
public final class DefaultCoroutineScopeFactory implements provision.Provider2<CoroutineScope> {

    public static CoroutineScope provideDefaultCoroutineScope() {
        return Providers.checkNotNull(
            ScopeFactory.INSTANCE.createSupervisorScope()
        );
    }
}
