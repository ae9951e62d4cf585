/*
 * Builds the j_2<Unit, UserDetails> for account user details, using the IsDeeplinkInternal
 * instance as the factory. Its createAccountRepositoryStore receives the user-details repository,
 * the profile user-details repository, the UserEntitlementsTracker and the account-repository
 * coroutine scope, and the result is returned through Providers.checkNotNull.
 */
package com.dortano.feature.account.repository;

import com.newrelic.agent.android.instrumentation.Instrumented;

import profiledetails.ProfileUserDetailsRepository;

import userdetails.UserDetailsRepository;

import app.profile2.UserDetails;

import com.dortano.feature.account.UserEntitlementsTracker;

import kotlinx.coroutines.CoroutineScope;

import org.mobilenativefoundation.store.store5.j_2;

import lang.Unit;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class AccountRepositoryStoreProvider implements Provider2<j_2<Unit, UserDetails>>{
  public static j_2<Unit, UserDetails> provideAccountRepositoryStore(
      IsDeeplinkInternal isDeeplinkInternal,
      UserDetailsRepository userDetailsRepository,
      ProfileUserDetailsRepository profileUserDetailsRepository,
      UserEntitlementsTracker deadLetterTracker, CoroutineScope accountRepositoryScope) {
    return Providers.checkNotNull(isDeeplinkInternal.createAccountRepositoryStore(userDetailsRepository, profileUserDetailsRepository, deadLetterTracker, accountRepositoryScope));
  }
}
