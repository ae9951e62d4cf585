/*
 * Supplies the j_2<Unit, Unit> that EmailVerificationStoreModule.provideSendVerificationEmailStore
 * builds from the store scope and AccountRepository. The result is returned through
 * Providers.checkNotNull; both type arguments are Unit.
 */
package com.dortano.feature.account.datastore;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.account.AccountRepository;

import kotlinx.coroutines.CoroutineScope;

import org.mobilenativefoundation.store.store5.j_2;

import lang.Unit;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class AccountSyncStoreProvider implements Provider2<j_2<Unit, Unit>>{
  public static j_2<Unit, Unit> provideAccountSyncStore(
      EmailVerificationStoreModule module, CoroutineScope storeScope,
      AccountRepository accountRepository) {
    return Providers.checkNotNull(module.provideSendVerificationEmailStore(storeScope, accountRepository));
  }
}
