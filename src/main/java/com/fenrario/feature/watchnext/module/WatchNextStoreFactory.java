/*
 * Builds the store keyed by WatchNextInput that yields WatchNext. It calls
 * provideGetWatchNextStore on the given GetWatchNextStoreModule instance with a coroutine scope
 * and an UpsellService, then returns the result through Providers.checkNotNull.
 */
package com.fenrario.feature.watchnext.module;

import com.newrelic.agent.android.instrumentation.Instrumented;

import api.watchnext.UpsellService;

import kotlinx.coroutines.CoroutineScope;

import org.mobilenativefoundation.store.store5.j_2;

import watchnext3.WatchNextInput;

import provision.Provider2;
import provision.Providers;

import app.watchnext2.WatchNext;

@Instrumented
public final class WatchNextStoreFactory implements Provider2<j_2<WatchNextInput, WatchNext>> {
    
    public static j_2<WatchNextInput, WatchNext> provideWatchNextStore(
        GetWatchNextStoreModule getWatchNextStoreModule,
        CoroutineScope coroutineScope,
        UpsellService upsellService
    ) {
        return Providers.checkNotNull(getWatchNextStoreModule.provideGetWatchNextStore(coroutineScope, upsellService));
    }
}
