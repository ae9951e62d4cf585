package com.dortano.feature.auth.usecase;

import app.features.FeatureFlags;
import auth.model.AuthJourneyWidget;
import com.dortano.core.widget.store.WidgetStore2;
import com.dortano.core.widget.store.WidgetStoreFactory2;
import com.dortano.feature.auth.WidgetStoreModule;
import com.dortano.feature.auth.repository.AuthJourneyWidgetRepository;
import com.dortano.feature.auth.repository.AuthJourneyWidgetRepositoryImpl;
import com.dortano.feature.auth.repository.TrustedDeviceRepositoryImpl;
import com.dortano.feature.auth.store.CountryCodesStoreModule;
import com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase;
import config.WebPurchaseConfig;
import configs.Configs;
import countrycodes.UnreachableCountryCodesRepository;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import widget.dto.AuthJourneyWidgetDto;

/**
 * What the authentication journey's screens read beside the sign-in itself: whether sign-up, the
 * flex form and partial accounts are on (feature flags, and for sign-up the purchase options), the
 * sign-in country codes (their service is in no file: see stubs/countrycodes) and the auth journey
 * widget (the screens' background), fetched through the widget store at the settings' endpoint.
 */
@Module
public final class AuthJourneyUseCaseModule {
    private AuthJourneyUseCaseModule() {
    }

    @Provides
    static IsSignUpEnabledUseCase provideIsSignUpEnabledUseCase(FeatureFlags featureFlags,
            WebPurchaseConfig webPurchaseConfig) {
        return new IsSignUpEnabledUseCaseImpl(featureFlags, webPurchaseConfig);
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
        return new GetCountryCodesUseCaseImpl(new TrustedDeviceRepositoryImpl(
                new CountryCodesStoreModule().buildStore(scope, new UnreachableCountryCodesRepository())),
                featureFlags, getLocalisationUseCase);
    }

    @Provides
    static GetAuthStateUseCase provideGetAuthStateUseCase(AuthJourneyWidgetRepository repository) {
        return new AuthStateUseCaseImpl(repository);
    }

    @Provides
    @Singleton
    static AuthJourneyWidgetRepository provideAuthJourneyWidgetRepository(Configs configs,
            WidgetStore2<AuthJourneyWidgetDto, AuthJourneyWidget> authJourneyWidgetStore) {
        return new AuthJourneyWidgetRepositoryImpl(configs, authJourneyWidgetStore);
    }

    @Provides
    @Singleton
    static WidgetStore2<AuthJourneyWidgetDto, AuthJourneyWidget> provideAuthJourneyWidgetStore(
            WidgetStoreFactory2 widgetStoreFactory) {
        return new WidgetStoreModule().provideWidgetStore(widgetStoreFactory);
    }
}
