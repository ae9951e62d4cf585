/*
 * Static factory for the store keyed by GetSamInput that yields AdPayload. It has SamStoreModule
 * build that store from the q0_2 argument and the SamAdRequester, and wraps the result with
 * Providers.of.
 */
package com.galratec.feature.sam.impl.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import ads2.AdPayload;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import sam.SamAdRequester;

import ui.GetSamInput;

import injection.Provider;
import injection.Providers;

@Instrumented
public final class SamStoreProvider implements Provider<j_2<GetSamInput, AdPayload>> {

    public static j_2<GetSamInput, AdPayload> provideStore(SamStoreModule samStoreModule, q0_2 coroutineScope, SamAdRequester samAdRequester) {
        return Providers.of(samStoreModule.provideGetSamStore(coroutineScope, samAdRequester));
    }
}
