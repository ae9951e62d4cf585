/*
 * Static factory for the store keyed by SportsConsentStoreInput that yields SportsConsentResult.
 * SportsConsentStoreModule builds it from the q0_2 argument and the AccountRepository, and the
 * result is wrapped with Providers.of.
 */
package com.galratec.feature.sportsconsent.datastore;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.q0_2;

import app.account.AccountRepository;

import org.mobilenativefoundation.store.store5.j_2;

import results.SportsConsentResult;

import injection.Provider;
import injection.Providers;

@Instrumented
public final class SportsConsentStoreProvider implements Provider<j_2<SportsConsentStoreInput, SportsConsentResult>> {

    public static j_2<SportsConsentStoreInput, SportsConsentResult> provideStore(SportsConsentStoreModule storeModule, q0_2 coroutineScope, AccountRepository accountRepository) {
        return Providers.of(storeModule.provideSetSportsConsentStore(coroutineScope, accountRepository));
    }
}
