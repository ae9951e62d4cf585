/*
 * Dagger module whose static providers build the account repository and the use cases on top of
 * it. The repository gets four stores, each made from the same coroutine scope and account network
 * source. Every use case provider only wraps the repositories it is given. No provider here is
 * scoped, so each injection builds new objects.
 */
package com.dortano.feature.account.repository;

import com.dortano.feature.account.datastore.EmailVerificationStoreModule;
import com.dortano.feature.account.datastore.FirstPartyDataStoreModule;
import com.dortano.feature.account.datastore.VerifyPasswordStoreModule;
import com.dortano.feature.account.usecase.AccountPasswordUseCase;
import com.dortano.feature.account.usecase.CheckAccountPasswordUseCaseImpl;
import com.dortano.feature.account.usecase.GetAccountUseCase;
import com.dortano.feature.account.usecase.GetAccountUseCaseImpl;
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2;
import com.dortano.feature.account.usecase.GetPublicProfileUseCaseImpl;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.account.usecase.ObservePublicProfileUseCase;
import com.dortano.feature.account.usecase.ObservePublicProfileUseCaseImpl;
import com.dortano.feature.account.usecase.SendVerificationEmailUseCase;
import com.dortano.feature.account.usecase.SendVerificationEmailUseCaseImpl;
import com.dortano.feature.account.usecase.SetFirstPartyDataUseCase;
import com.dortano.feature.account.usecase.SetFirstPartyDataUseCaseImpl;
import dagger.Module;
import dagger.Provides;
import kotlinx.coroutines.CoroutineScope;

/**
 * The account's own data (verification email, first-party data, password check) over the account
 * endpoints (app.account.AccountRepository), and the use cases reading it and the public profile.
 */
@Module
public final class AccountRepositoryModule {
    /**
     * Never instantiated: Dagger calls the static providers directly.
     */
    private AccountRepositoryModule() {
    }

    @Provides
    static AccountRepository provideAccountRepository(CoroutineScope scope,
            app.account.AccountRepository networkDataSource) {
        // One factory instance serves both the get and the set first-party stores.
        FirstPartyDataStoreModule firstPartyDataStores = new FirstPartyDataStoreModule();
        // The stores are passed by position: the email-verification store, then the first-party
        // get and set stores, then the password store. Each call builds all four afresh.
        return new AccountRepositoryImpl(
                new EmailVerificationStoreModule().provideSendVerificationEmailStore(scope, networkDataSource),
                firstPartyDataStores.provideGetFirstPartyDataStore(scope, networkDataSource),
                firstPartyDataStores.provideSetFirstPartyDataStore(scope, networkDataSource),
                new VerifyPasswordStoreModule().provideVerifyPasswordStore(scope, networkDataSource));
    }

    /** The account password check (the profile screens' unlock of a PIN or a locked setting). */
    @Provides
    static AccountPasswordUseCase provideAccountPasswordUseCase(AccountRepository accountRepository,
            OneTimeCodeStore oneTimeCodeRepository) {
        return new CheckAccountPasswordUseCaseImpl(accountRepository, oneTimeCodeRepository);
    }

    /**
     * Because provideAccountRepository is unscoped, each use case built in this module receives
     * its own repository with its own stores.
     */
    @Provides
    static SendVerificationEmailUseCase provideSendVerificationEmailUseCase(AccountRepository accountRepository) {
        return new SendVerificationEmailUseCaseImpl(accountRepository);
    }

    @Provides
    static GetAccountUseCase provideGetAccountUseCase(AccountRepository accountRepository) {
        return new GetAccountUseCaseImpl(accountRepository);
    }

    @Provides
    static SetFirstPartyDataUseCase provideSetFirstPartyDataUseCase(AccountRepository accountRepository) {
        return new SetFirstPartyDataUseCaseImpl(accountRepository);
    }

    /** The stored or fetched public profile; none for a signed-out user. */
    @Provides
    static GetPublicProfileUseCase2 provideGetPublicProfileUseCase(PublicProfileRepository publicProfileRepository,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase) {
        return new GetPublicProfileUseCaseImpl(publicProfileRepository, isUserAuthenticatedUseCase);
    }

    @Provides
    static ObservePublicProfileUseCase provideObservePublicProfileUseCase(
            PublicProfileRepository publicProfileRepository) {
        // Only observes the profile; unlike the get use case, it takes no authentication check.
        return new ObservePublicProfileUseCaseImpl(publicProfileRepository);
    }
}
