/*
 * Provides the sports consent repository and the write store it uses, each once per component. The
 * store is built from the coroutine scope and the account repository. It is then handed to
 * SportsConsentRepositoryImpl together with configs, dispatchers, clock and feature flags.
 */
package com.galratec.feature.sportsconsent;

import app.account.AccountRepository;
import app.features.FeatureFlags;
import com.dortano.core.coroutines.DispatcherProvider;
import com.galratec.feature.sportsconsent.datastore.SportsConsentStoreInput;
import com.galratec.feature.sportsconsent.datastore.SportsConsentStoreModule;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import java.time.Clock;
import javax.inject.Singleton;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;

/** Binds the sports consent repository and its consent write store (over the account endpoints). */
@Module
public final class SportsConsentRepositoryModule {
    private SportsConsentRepositoryModule() {
    }

    @Provides
    @Singleton
    static SportsConsentRepository provideSportsConsentRepository(Store<SportsConsentStoreInput,
            Unit> setSportsConsentStore, Configs configs, DispatcherProvider dispatcherProvider, Clock clock,
            FeatureFlags featureFlags) {
        return new SportsConsentRepositoryImpl(setSportsConsentStore, configs, dispatcherProvider, clock, featureFlags);
    }

    @Provides
    @Singleton
    static Store<SportsConsentStoreInput, Unit> provideStore(CoroutineScope scope,
            AccountRepository accountRepository) {
        // A new SportsConsentStoreModule is made inside this call, but @Singleton lets Dagger call
        // this method only once per component, so a single store instance is shared.
        return new SportsConsentStoreModule().provideSetSportsConsentStore(scope, accountRepository);
    }
}
