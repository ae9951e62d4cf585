/*
 * Yields a CoroutineScope derived from an existing scope and a DispatcherProvider through
 * ScopeFactory.INSTANCE.withDispatcher, returned through Providers.checkNotNull. Because the
 * incoming scope is an input, it must be available first.
 */
package com.dortano.core.coroutines;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.CoroutineScope;

import provision.Providers;

@Instrumented
public final class CoroutineScopeFactory implements provision.Provider2<CoroutineScope> {

    public static CoroutineScope provideCoroutineScope(
        CoroutineScope coroutineScope,
        DispatcherProvider dispatcherProvider
    ) {
        return Providers.checkNotNull(
            ScopeFactory.INSTANCE.withDispatcher(coroutineScope, dispatcherProvider)
        );
    }
}
