/*
 * Builds the j_2<Unit, PublicProfile> for the public profile.
 * PublicProfileStoreProvider.createPublicProfileStore receives the store scope,
 * PublicProfileDataSource, AccountRepository and a Converter2 from AccountDto to
 * PublicProfileEntity, which is the conversion handed to the created value. The result comes back
 * through Providers.checkNotNull.
 */
package com.dortano.feature.account.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.common.Converter2;

import app.account.AccountRepository;

import account.dto.AccountDto;

import account.entity.PublicProfileEntity;

import app.profile2.PublicProfile;

import kotlinx.coroutines.CoroutineScope;

import org.mobilenativefoundation.store.store5.j_2;

import lang.Unit;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class AccountDetailStoreProvider implements Provider2<j_2<Unit, PublicProfile>>{
  public static j_2<Unit, PublicProfile> provideAccountDetailStore(
      PublicProfileStoreProvider module, CoroutineScope storeScope,
      PublicProfileDataSource publicProfileSource, AccountRepository accountRepository,
      Converter2<AccountDto, PublicProfileEntity> accountDtoConverter) {
    return Providers.checkNotNull(module.createPublicProfileStore(storeScope, publicProfileSource, accountRepository, accountDtoConverter));
  }
}
