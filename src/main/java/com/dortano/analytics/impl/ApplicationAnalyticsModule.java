package com.dortano.analytics.impl;

import analytics2.ActionSender;
import analytics2.EventSender;
import app.appinfo.BuildInfo;
import app.appinfo.DeviceIdentity;
import app.appinfo.ScreenInfo;
import app.folding.FoldingEvent;
import app.folding.FoldingTracker;
import app.label.Labeled;

import com.dortano.analytics.ApplicationAnalyticsGlobalValuesProviderImpl;
import com.dortano.analytics.GetAnalyticsUserEntitlementsUseCaseImpl;
import com.dortano.analytics.api.AnalyticsEvent;
import com.dortano.analytics.api.ContextDataProvider;
import com.dortano.analytics.api.EventHandler;
import com.dortano.analytics.api.IdentifierProvider;
import com.dortano.analytics.api.PersonaProvider;
import com.dortano.analytics.api.StringStream;
import com.dortano.analytics.api.TypedEventHandler;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.feature.abtesting.usecase.GetAbTestingProfileId;
import com.dortano.feature.abtesting.usecase.GetBelnoVan;
import com.dortano.feature.abtesting.usecase.IsFluxEnhancedUser;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase;
import com.dortano.feature.localisation.usecase.GetTerritoryUseCase;
import com.dortano.feature.mediapreferences.MediaPreferencesRepository;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.framework.adobe.GetAdobeExperienceCloudId;
import com.dortano.framework.mparticle.provider.SessionIdProvider;
import com.dortano.legacy.monolith.persona.AnalyticsPersonaProviderImpl;
import com.dortano.player.sdk.provider.SdkVersionProvider;

import java.time.Clock;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.Multibinds;
import provider.Provider2;

/**
 * The application analytics event handler: each event goes to the typed tracker keyed by its
 * event class (or a supertype of it). Trackers join the map from their own modules, keyed with
 * ClassKey by the event type they handle; an event with no tracker is only logged.
 */
@Module
public abstract class ApplicationAnalyticsModule {

    @Multibinds
    abstract Map<Class<?>, TypedEventHandler<?>> typedEventHandlers();

    @Provides
    @IntoSet
    static EventHandler provideApplicationAnalyticsTracker(
            Map<Class<?>, Provider<TypedEventHandler<?>>> typedEventHandlers) {
        Map<Class<? extends AnalyticsEvent>, Provider2<TypedEventHandler<?>>> trackers = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, Provider<TypedEventHandler<?>>> entry : typedEventHandlers.entrySet()) {
            Provider<TypedEventHandler<?>> provider = entry.getValue();
            trackers.put(entry.getKey().asSubclass(AnalyticsEvent.class), provider::get);
        }
        return new ApplicationAnalyticsTrackerImpl(trackers);
    }

    @Provides
    @IntoMap
    @ClassKey(FoldingEvent.class)
    static TypedEventHandler<?> provideFoldingTracker(AnalyticsTracker userTracking) {
        return new FoldingTracker(userTracking);
    }

    @Provides
    static IdentifierProvider provideIdentifierProvider(BuildInfo propositionInfo) {
        return new PropositionAnalyticsInfo(propositionInfo);
    }

    /**
     * The analytics frameworks join this set from their own modules: the mParticle sender
     * (MParticleTrackerModule) and the Adobe sender (AdobeModule).
     */
    @Multibinds
    abstract Set<EventSender> eventSenders();

    @Provides
    static ActionSender provideApplicationFrameworkTrackers(Set<EventSender> eventSenders) {
        return new ApplicationFrameworkTrackersImpl(eventSenders);
    }

    /** The user's entitlements as the analytics global values report them. */
    @Provides
    static StringStream provideGetAnalyticsUserEntitlementsUseCase(GetAccountSegmentsUseCase getAccountSegmentsUseCase,
            GetContentSegmentsUseCase getContentSegmentsUseCase,
            GetDiscoveryContentSegmentsUseCase getDiscoveryContentSegmentsUseCase,
            IsFluxEnhancedUser isFluxEnhancedUserUseCase) {
        return new GetAnalyticsUserEntitlementsUseCaseImpl(getAccountSegmentsUseCase, getContentSegmentsUseCase,
                getDiscoveryContentSegmentsUseCase, isFluxEnhancedUserUseCase);
    }

    /** The core SDK version label the analytics global values report. */
    @Provides
    static Labeled provideCoreSdkVersionNumberProvider() {
        return new SdkVersionProvider();
    }

    /** Unbound input: MediaPreferencesRepository (its store has no built implementation). */
    @Provides
    static PersonaProvider provideAnalyticsPersonaProvider(GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            MediaPreferencesRepository mediaPreferences) {
        return new AnalyticsPersonaProviderImpl(getCurrentPersonaUseCase, mediaPreferences);
    }

    /**
     * The global values the application trackers add to every action. Unbound input: the persona
     * provider's media preferences; so no tracker that takes a ContextDataProvider joins the map yet.
     */
    @Provides
    static ContextDataProvider provideApplicationAnalyticsGlobalValuesProvider(ScreenInfo configurationInfo,
            GetPublicProfileUseCase2 getPublicProfileUseCase, StringStream getAnalyticsUserEntitlementsUseCase,
            GetAdvertisingIdTypeUseCase getAdvertisingIdUseCase, IsUserAuthenticatedUseCase isUserAuthenticatedUseCase,
            GetBelnoVan getBelnoVan, GetAbTestingProfileId getBelnoVanAbProfileIdUseCase, DeviceIdentity applicationInfo,
            IdentifierProvider analyticsInfoProvider, Clock clock, GetAdobeExperienceCloudId adobeAnalyticsInfo,
            PersonaProvider analyticsPersonaProvider, GetTerritoryUseCase getTerritoryUseCase,
            Labeled coreSdkVersionNumberProvider, SessionIdProvider mParticleSessionInfo) {
        return new ApplicationAnalyticsGlobalValuesProviderImpl(configurationInfo, getPublicProfileUseCase,
                getAnalyticsUserEntitlementsUseCase, getAdvertisingIdUseCase, isUserAuthenticatedUseCase, getBelnoVan,
                getBelnoVanAbProfileIdUseCase, applicationInfo, analyticsInfoProvider, clock, adobeAnalyticsInfo,
                analyticsPersonaProvider, getTerritoryUseCase, coreSdkVersionNumberProvider, mParticleSessionInfo);
    }
}
