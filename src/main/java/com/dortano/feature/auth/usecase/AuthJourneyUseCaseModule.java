/*
 * Binds the authentication journey's use case interfaces to their implementations, mostly as
 * unscoped bindings that make a new instance per injection. Four bindings are singletons: the
 * country codes use case, the widget repository, the widget store and the sign-up options
 * repository. Cached data therefore stays shared across screens and across the use cases built on
 * top of it. Several chains are built inline, such as the country codes store and sign-up
 * repository, so no other binding can reach those inner objects.
 */
package com.dortano.feature.auth.usecase;

import app.features.FeatureFlags;
import app.signup.dataCapture.GetAllowedDateRangeForDoBUseCaseImpl;
import app.signup.dataCapture.GetDataCaptureYearListUseCase;
import app.signup.dataCapture.GetFirstPartyDataConfigurationUseCaseImpl;
import app.signup.dataCapture.IsFirstPartyDataCollectionEnabledUseCase;
import app.signup.dataCapture.IsFirstPartyDataCollectionEnabledUseCaseImpl;
import auth.model.AuthJourneyWidget;
import com.dortano.core.widget.store.WidgetStore2;
import com.dortano.core.widget.store.WidgetStoreFactory2;
import com.dortano.feature.abtesting.usecase.UpdateBelnoVanForNextStartup;
import com.dortano.feature.account.repository.AccountTokenRepository;
import com.dortano.feature.account.usecase.GetAndUpdateUserDetailsUseCase;
import com.dortano.feature.account.usecase.PublicProfileResultUseCase;
import com.dortano.feature.auth.OptionsStoreImpl;
import com.dortano.feature.auth.WidgetStoreModule;
import com.dortano.feature.auth.repository.AuthRepository;
import com.dortano.feature.auth.repository.AuthJourneyWidgetRepository;
import com.dortano.feature.auth.repository.AuthJourneyWidgetRepositoryImpl;
import com.dortano.feature.auth.repository.CaptchaRepository;
import com.dortano.feature.auth.repository.SignUpOptionsRepository;
import com.dortano.feature.auth.repository.SignUpOptionsRepositoryImpl;
import com.dortano.feature.auth.repository.SignUpOptionsStoreModule;
import com.dortano.feature.auth.repository.SignUpRepositoryImpl;
import com.dortano.feature.auth.repository.TrustedDeviceRepositoryImpl;
import com.dortano.feature.auth.store.CountryCodesStoreModule;
import com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase;
import com.dortano.feature.localisation.usecase.LocalisationFlowUseCase;
import com.dortano.feature.template.repository.TemplateRepository;
import config.WebPurchaseConfig;
import configs.Configs;
import countrycodes.UnreachableCountryCodesRepository;
import datasource.SignUpNetworkDataSource;
import dagger.Module;
import dagger.Provides;
import java.time.Clock;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import retrofit2.Retrofit;
import widget.dto.AuthJourneyWidgetDto;

/**
 * What the authentication journey's screens read beside the sign-in itself: whether sign-up, the
 * flex form and partial accounts are on (feature flags, and for sign-up the purchase options), the
 * sign-in country codes (their service is in no file: see stubs/countrycodes) and the auth journey
 * widget (the screens' background), fetched through the widget store at the settings' endpoint;
 * and what the sign-up screen reads: the sign-up itself (posted to the sign-up service), its consent
 * options (fetched once from the same service and kept), the flex form's sign-up flag and whether
 * first-party data is collected after sign-up.
 */
@Module
public final class AuthJourneyUseCaseModule {
    /**
     * The module holds only static provider methods and is never instantiated.
     */
    private AuthJourneyUseCaseModule() {
    }

    @Provides
    static IsSignUpEnabledUseCase provideIsSignUpEnabledUseCase(FeatureFlags featureFlags,
            WebPurchaseConfig webPurchaseConfig) {
        // Sign-up's availability depends on both the feature flags and the web purchase
        // configuration.
        return new IsSignUpEnabledUseCaseImpl(featureFlags, webPurchaseConfig);
    }

    /** The input-user-identifier form's check of the identifier: the step the service answers. */
    @Provides
    static AuthenticationUseCase provideAuthenticationUseCase(AuthRepository authenticationRepository) {
        return new AuthenticationUseCaseImpl(authenticationRepository);
    }

    @Provides
    static IsFlexFormEnabledUseCase provideIsFlexFormEnabledUseCase(FeatureFlags featureFlags) {
        return new IsFlexFormEnabledUseCaseImpl(featureFlags);
    }

    @Provides
    static PartialAccountsSupportUseCase providePartialAccountsSupportUseCase(FeatureFlags featureFlags) {
        return new PartialAccountsSupportUseCaseImpl(featureFlags);
    }

    @Provides
    @Singleton
    static FetchListUseCase provideGetCountryCodesUseCase(CoroutineScope scope, FeatureFlags featureFlags,
            LocalisationChangeEventUseCase getLocalisationUseCase) {
        // The country codes repository, store and source are built inline with the injected scope.
        // Because the binding is a singleton, this one store serves every sign-in screen and lives
        // in that scope.
        return new GetCountryCodesUseCaseImpl(new TrustedDeviceRepositoryImpl(
                new CountryCodesStoreModule().buildStore(scope, new UnreachableCountryCodesRepository())),
                featureFlags, getLocalisationUseCase);
    }

    @Provides
    static GetAuthStateUseCase provideGetAuthStateUseCase(AuthJourneyWidgetRepository repository) {
        // A new use case is made per injection, but each one wraps the singleton widget
        // repository, so all of them read the same widget.
        return new AuthStateUseCaseImpl(repository);
    }

    @Provides
    @Singleton
    static AuthJourneyWidgetRepository provideAuthJourneyWidgetRepository(Configs configs,
            WidgetStore2<AuthJourneyWidgetDto, AuthJourneyWidget> authJourneyWidgetStore) {
        // The repository uses the settings in Configs to fetch through the singleton widget store
        // it is given.
        return new AuthJourneyWidgetRepositoryImpl(configs, authJourneyWidgetStore);
    }

    @Provides
    @Singleton
    static WidgetStore2<AuthJourneyWidgetDto, AuthJourneyWidget> provideAuthJourneyWidgetStore(
            WidgetStoreFactory2 widgetStoreFactory) {
        // A new WidgetStoreModule is made just to build the store; the singleton scope means this
        // happens once.
        return new WidgetStoreModule().provideWidgetStore(widgetStoreFactory);
    }

    @Provides
    static IsSignUpFlowEnabledUseCase provideIsSignUpFlowEnabledUseCase(FeatureFlags featureFlags) {
        return new IsSignUpFlowEnabledUseCaseImpl(featureFlags);
    }

    @Provides
    static SignUpUseCase provideSignUpUseCase(TemplateRepository templateRepository,
            GetAndUpdateUserDetailsUseCase getAndUpdateUserDetailsUseCase,
            PublicProfileResultUseCase fetchPublicProfileUseCase,
            UpdateBelnoVanForNextStartup updateBelnoVanForNextStartup, SignUpNetworkDataSource signUpNetworkDataSource,
            AccountTokenRepository accountTokenRepository, CaptchaRepository captchaRepository,
            LocalisationFlowUseCase getCachedLocalisationUseCase) {
        // Each SignUpUseCase gets its own new SignUpRepositoryImpl, built from the network data
        // source, the token and captcha repositories, and the cached localisation.
        return new SignUpUseCaseImpl(templateRepository, getAndUpdateUserDetailsUseCase, fetchPublicProfileUseCase,
                updateBelnoVanForNextStartup, new SignUpRepositoryImpl(signUpNetworkDataSource, accountTokenRepository,
                        captchaRepository, getCachedLocalisationUseCase));
    }

    /** The captcha that the sign-up's captcha step shows, and its refresh, over the one captcha repository. */
    @Provides
    static CaptchaUseCase provideCaptchaUseCase(CaptchaRepository captchaRepository) {
        // The captcha use case and its reset use case take the same injected CaptchaRepository
        // type as the sign-up repository.
        return new CaptchaUseCaseImpl(captchaRepository);
    }

    @Provides
    static CaptchaResetUseCase provideCaptchaResetUseCase(CaptchaRepository captchaRepository) {
        return new CaptchaResetUseCaseImpl(captchaRepository);
    }

    @Provides
    static FetchMarketingOptInUseCase provideFetchMarketingOptInUseCase(SignUpOptionsRepository repository) {
        // Both option use cases read through the one singleton SignUpOptionsRepository, so the
        // options fetched by one are the ones the other sees.
        return new FetchMarketingOptInUseCaseImpl(repository);
    }

    @Provides
    static AuthItemListUseCase provideGetMarketingOptInUseCase(SignUpOptionsRepository repository, Configs configs) {
        // This implementation also reads Configs as well as the options repository.
        return new GetMarketingOptInUseCaseImpl(repository, configs);
    }

    @Provides
    @Singleton
    static SignUpOptionsRepository provideSignUpOptionsRepository(CoroutineScope scope,
            SignUpNetworkDataSource signUpNetworkDataSource) {
        // The store comes from a Kotlin object reached through INSTANCE and runs in the injected
        // scope. Because this binding is a singleton, it is built once.
        return new SignUpOptionsRepositoryImpl(SignUpOptionsStoreModule.INSTANCE.provideSignUpOptionsStore(
                new OptionsStoreImpl(), signUpNetworkDataSource, scope));
    }

    @Provides
    static SignUpNetworkDataSource provideSignUpNetworkDataSource(Retrofit retrofit) {
        // The binding is unscoped, so each injection makes a new data source over a new Retrofit
        // proxy for SignUpApi.
        return new SignUpNetworkDataSource(retrofit.create(SignUpNetworkDataSource.SignUpApi.class));
    }

    @Provides
    static IsFirstPartyDataCollectionEnabledUseCase provideIsFirstPartyDataCollectionEnabledUseCase(
            FeatureFlags featureFlags, Configs configs, GetDataCaptureYearListUseCase getDataCaptureYearListUseCase,
            Clock clock) {
        // The configuration and its date-of-birth range are built inline. The range is computed
        // against the injected Clock, so it follows whatever clock is bound.
        return new IsFirstPartyDataCollectionEnabledUseCaseImpl(featureFlags, new GetFirstPartyDataConfigurationUseCaseImpl(
                configs, getDataCaptureYearListUseCase, new GetAllowedDateRangeForDoBUseCaseImpl(configs, clock)));
    }
}
