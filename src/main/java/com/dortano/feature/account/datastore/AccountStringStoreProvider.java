/*
 * Supplies the j_2<String, ProfileValue> that VerifyPasswordStoreModule.provideVerifyPasswordStore
 * builds from the store coroutine scope and AccountRepository. The result is returned through
 * Providers.checkNotNull, and nothing is cached between calls.
 */
package com.dortano.feature.account.datastore;

import com.newrelic.agent.android.instrumentation.Instrumented;

import accountmodels.ProfileValue;

import app.account.AccountRepository;

import kotlinx.coroutines.CoroutineScope;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class AccountStringStoreProvider implements Provider2<j_2<String, ProfileValue>> {
    public static j_2<String, ProfileValue> provideAccountStringStore(
            VerifyPasswordStoreModule module, CoroutineScope storeScope,
            AccountRepository accountRepository) {
        return Providers.checkNotNull(module.provideVerifyPasswordStore(storeScope, accountRepository));
    }
}
