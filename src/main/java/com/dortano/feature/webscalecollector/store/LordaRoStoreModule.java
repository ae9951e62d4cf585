/*
 * Static, stateless provider of the collector store keyed by CollectorStoreInput. Building is
 * handed to the given LordaRoCollectorStoreModule along with the coroutine scope and the
 * BrameVanApi.
 */
package com.dortano.feature.webscalecollector.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.lordaro.BrameVanApi;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import sn0.o0_2;

@Instrumented
public final class LordaRoStoreModule implements zm0.c_2<j_2<CollectorStoreInput, o0_2>> {
    public static j_2<CollectorStoreInput, o0_2> provideStore(LordaRoCollectorStoreModule module, q0_2 coroutineScope, BrameVanApi brameVanApi) {
        // A null from createStore makes checkNotNullFromProvides throw NullPointerException
        // instead of returning null.
        return Preconditions.checkNotNullFromProvides(module.createStore(coroutineScope, brameVanApi));
    }
}
