package com.dortano.feature.auth.usecase;

import android.app.Application;
import app.account.AccountApiFactory;
import app.account.AccountRepository;
import app.account.AccountRepositoryImpl;
import app.account.ModifyProfileApiFactory;
import app.account.ProfileConsentRepository;
import app.account.ProfileConsentRepositoryImpl;
import app.features.FeatureFlags;
import app.profile2.PublicProfile;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.feature.abtesting.usecase.UpdateBelnoVanForNextStartup;
import com.dortano.feature.account.datastore.PrivacyAgreementStoreModule;
import com.dortano.feature.account.repository.PublicProfileRepository;
import com.dortano.feature.account.repository.PublicProfileRepositoryImpl;
import com.dortano.feature.account.store.PublicProfileDataSource;
import com.dortano.feature.account.store.PublicProfileDataSourceImpl;
import com.dortano.feature.account.store.PublicProfileStoreProvider;
import com.dortano.feature.account.usecase.FetchFreshPublicProfileUseCaseImpl;
import com.dortano.feature.account.usecase.GetAndUpdateUserDetailsUseCase;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.account.usecase.PublicProfileResultUseCase;
import com.dortano.feature.auth.repository.PartnerSignInRepositoryImpl;
import com.dortano.feature.auth.repository.SignInRepository;
import com.dortano.feature.auth.store.AuthStoreMarker;
import com.dortano.feature.localisation.LocalisationHandler;
import com.dortano.framework.adobe.AdobeProvider;
import com.dortano.framework.adobe.AdobeProviderImpl;
import com.dortano.lib.onetrust.OneTrustManager;
import com.dortano.persistence.vault.VaultStore;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import app.profile2.UserSubscription;
import auth.model.Captcha;
import com.dortano.feature.account.repository.AccountTokenRepository;
import com.dortano.feature.account.repository.UserDetailsRepositoryImpl2;
import com.dortano.feature.account.repository.UserSubscriptionRepository;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import com.dortano.feature.account.store.UserSubscriptionStatusDataStoreImpl;
import com.dortano.feature.account.store.UserSubscriptionStatusStore;
import configs.Configs;
import retrofit2.Retrofit;
import com.dortano.feature.account.store.UserSubscriptionStatusStoreModule;
import com.dortano.feature.auth.repository.CaptchaRepository;
import com.dortano.feature.auth.repository.CaptchaRepositoryImpl;
import com.dortano.feature.auth.repository.SignInRepositoryImpl;
import com.dortano.feature.auth.store.Input;
import com.dortano.feature.auth.store.SignInStoreOutput;
import graphql.GraphqlApiFactory;
import graphql.PortfolioRepository;
import graphql.PortfolioSource;
import app.appinfo.DeviceInfo;
import app.captcha.CaptchaApiProvider;
import app.config3.ClientIdProvider;
import app.signin.SignInApiFactory;
import com.dortano.feature.auth.CaptchaStoreModule;
import com.dortano.feature.auth.store.SignInWithPartnerStoreModule;
import partner.auth.PartnerApiFactory;
import retrofit2.Retrofit;
import dagger.Module;
import dagger.Provides;
import identity.provider.AuthStoreProvider;
import javax.inject.Provider;
import javax.inject.Singleton;
import mapper.SubscriptionMapper;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;

/**
 * The partner (app store) sign-in that start-up runs silently: the partner's id token is fetched
 * from its data source, then signed in with.
 */
@Module
public final class PartnerSignInModule {
    private PartnerSignInModule() {
    }

    /**
     * The partner sign-in reads the auth store (AuthStoreProvider); on a device with none, the
     * partner repository answers that there is no partner (CredentialPartner.None), which the
     * start-up reads as a signed-out user.
     */
    @Provides
    static LaunchPartnerSignInUseCase provideLaunchPartnerSignInUseCase(Provider<SignInUseCase> signInUseCase,
            GetDeviceIdUseCase getDeviceIdUseCase) {
        AuthStoreMarker authStore = new AuthStoreProvider().getAuthStore();
        return new LaunchPartnerSignInUseCaseImpl(new PartnerSignInRepositoryImpl(authStore), signInUseCase.get(),
                getDeviceIdUseCase);
    }

    @Provides
    static SignInUseCase provideSignInUseCase(SignInRepository signInRepository,
            GetAndUpdateUserDetailsUseCase getAndUpdateUserDetailsUseCase,
            PublicProfileResultUseCase fetchPublicProfileUseCase,
            UpdateBelnoVanForNextStartup updateBelnoVanForNextStartup, LocalisationHandler localisationHandler,
            GetDeviceIdUseCase getDeviceIdUseCase) {
        return new SignInUseCaseImpl(signInRepository, getAndUpdateUserDetailsUseCase, fetchPublicProfileUseCase,
                updateBelnoVanForNextStartup, localisationHandler, getDeviceIdUseCase);
    }

    /** Signs the fresh public profile into Adobe, the user tracking and OneTrust after sign-in. */
    @Provides
    static PublicProfileResultUseCase providePublicProfileResultUseCase(
            PublicProfileRepository publicProfileRepository, IsUserAuthenticatedUseCase isUserAuthenticatedUseCase,
            AdobeProvider adobeProvider, AnalyticsTracker userTracking, FeatureFlags featureFlags,
            OneTrustManager oneTrustManager) {
        return new FetchFreshPublicProfileUseCaseImpl(publicProfileRepository, isUserAuthenticatedUseCase,
                adobeProvider, userTracking, featureFlags, oneTrustManager);
    }

    /** One profile repository for the process; privacy agreement writes go through their own store. */
    @Provides
    @Singleton
    static PublicProfileRepository providePublicProfileRepository(Store<Unit, PublicProfile> publicProfileStore,
            ProfileConsentRepository profileConsentRepository, CoroutineScope scope,
            PublicProfileDataSource publicProfileDataSource) {
        return new PublicProfileRepositoryImpl(publicProfileStore,
                new PrivacyAgreementStoreModule().provideProfilePrivacyAgreementStore(profileConsentRepository, scope),
                publicProfileDataSource);
    }

    /** One for the process: the repository's observed profile and the profile store share its vault cache. */
    @Provides
    @Singleton
    static PublicProfileDataSource providePublicProfileDataSource(VaultStore vault) {
        return new PublicProfileDataSourceImpl(vault);
    }

    /** One for the process: its initialised flag is set once by the Adobe SDK's start-up. */
    @Provides
    @Singleton
    static AdobeProvider provideAdobeProvider(Application application) {
        return new AdobeProviderImpl(application);
    }

    /**
     * Sign-in against the sign-in endpoints (app.signin.SignInRepository is its network side), with
     * the captcha it raises and the partner sign-in store.
     */
    @Provides
    static SignInRepository provideSignInRepository(app.signin.SignInRepository signInNetworkDataSource,
            AccountTokenRepository accountTokenRepository, UserSubscriptionRepository userSubscriptionRepository,
            FeatureFlags featureFlags, CaptchaRepository captchaRepository,
            Store<Input, SignInStoreOutput> signInWithPartnerStore) {
        return new SignInRepositoryImpl(signInNetworkDataSource, accountTokenRepository, userSubscriptionRepository,
                featureFlags, captchaRepository, signInWithPartnerStore);
    }

    /** One for the process: the captcha shown by the captcha screen is the one sign-in answers. */
    @Provides
    @Singleton
    static CaptchaRepository provideCaptchaRepository(Store<String, Captcha> captchaDataStore) {
        return new CaptchaRepositoryImpl(captchaDataStore);
    }

    /** The subscription refreshed after sign-in: the lightweight portfolio, kept as the stored status. */
    @Provides
    @Singleton
    static UserSubscriptionRepository provideUserSubscriptionRepository(CoroutineScope scope,
            PortfolioSource portfolioSource, UserSubscriptionStatusStore userSubscriptionStatusStore) {
        return new UserDetailsRepositoryImpl2(new UserSubscriptionStatusStoreModule()
                .providePartnerStatusStore(scope, portfolioSource, userSubscriptionStatusStore));
    }

    /** The lightweight portfolio, queried on the app's GraphQL endpoint through the app's Retrofit. */
    @Provides
    static PortfolioSource providePortfolioSource(Retrofit retrofit, Configs configs, FeatureFlags featureFlags) {
        return new PortfolioRepository(GraphqlApiFactory.INSTANCE.createApi(retrofit), configs, featureFlags);
    }

    /** The stored subscription status, kept in the app's main preferences under its own keys. */
    @Provides
    static UserSubscriptionStatusStore provideUserSubscriptionStatusStore(DataStore<Preferences> dataStore) {
        return new UserSubscriptionStatusDataStoreImpl(dataStore);
    }

    /** Privacy agreement answers go to the account's profile token endpoint, for the stored profile's id. */
    @Provides
    static ProfileConsentRepository provideProfileConsentRepository(Retrofit retrofit, Configs configs,
            PublicProfileDataSource publicProfileDataSource) {
        return new ProfileConsentRepositoryImpl(ModifyProfileApiFactory.INSTANCE.createModifyProfileApi(retrofit), configs,
                publicProfileDataSource);
    }

    /** One for the process: the public profile fetched from the account endpoint, cached in the profile data source. */
    @Provides
    @Singleton
    static Store<Unit, PublicProfile> providePublicProfileStore(CoroutineScope scope,
            PublicProfileDataSource publicProfileDataSource, AccountRepository accountRepository, Configs configs) {
        return new PublicProfileStoreProvider().createPublicProfileStore(scope, publicProfileDataSource, accountRepository,
                new SubscriptionMapper(configs));
    }

    /** The account endpoints (public profile, first-party data, consents, password check) on the app's Retrofit. */
    @Provides
    static AccountRepository provideAccountRepository(Retrofit retrofit, Configs configs, FeatureFlags featureFlags) {
        return new AccountRepositoryImpl(AccountApiFactory.INSTANCE.createAccountApi(retrofit), configs, featureFlags);
    }

    /**
     * The sign-in endpoints through the app's Retrofit; each call's continuationUrl is the configured
     * client template with this device's (phone or tablet) client id.
     */
    @Provides
    static app.signin.SignInRepository provideSignInNetworkDataSource(Retrofit retrofit, Configs configs,
            DeviceInfo deviceInfo) {
        return new app.signin.SignInRepositoryImpl(SignInApiFactory.INSTANCE.createSignInApi(retrofit),
                new ClientIdProvider(configs::get, deviceInfo));
    }

    /** The captcha store: a fresh captcha fetched from the captcha's request address (the key). */
    @Provides
    static Store<String, Captcha> provideCaptchaStore(Retrofit retrofit, CoroutineScope scope) {
        return new CaptchaStoreModule().provideCaptchaStore(
                new app.captcha.CaptchaRepository(CaptchaApiProvider.INSTANCE.createApi(retrofit)), scope);
    }

    /** The partner sign-in store: the partner's id token exchanged on the googleSignIn endpoint, never cached. */
    @Provides
    static Store<Input, SignInStoreOutput> provideSignInWithPartnerStore(Retrofit retrofit, CoroutineScope scope) {
        return new SignInWithPartnerStoreModule().buildStore(scope,
                new partner.auth.PartnerSignInRepositoryImpl(PartnerApiFactory.INSTANCE.createPartnerApi(retrofit)));
    }
}
