package com.dortano.framework.adobe;

import activitylifecycle.LifecycleAwareObserver;
import analytics2.EventSender;
import android.app.Application;
import app.features.FeatureFlags;
import com.dortano.lib.onetrust.usecase.IsAdobeConsentDrivenUseCase;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import javax.inject.Singleton;

/**
 * The Adobe SDK's initializer, which the Adobe and Kochava bootstrap task starts, its analytics sender and
 * activity lifecycle observer, and the Experience Cloud id.
 */
@Module
public final class AdobeModule {
    private AdobeModule() {
    }

    @Provides
    static AdobeInitializer provideAdobeInitializer(Application application, AdobeAppIdProvider adobeAppIdProvider,
            IsAdobeConsentDrivenUseCase shouldInitialiseAdobeUseCase, AdobeProvider adobeProvider) {
        return new AdobeSdkInitializer(application, adobeAppIdProvider, shouldInitialiseAdobeUseCase, adobeProvider);
    }

    /** The Adobe analytics sender, through Edge or the legacy calls as its flag says. */
    @Provides
    @IntoSet
    static EventSender provideAdobeAnalytics(Configs configs, FeatureFlags featureFlags,
            GetAdobeExperienceCloudId getAdobeExperienceCloudId) {
        return new AdobeAnalytics(configs, featureFlags, getAdobeExperienceCloudId, new EdgeExperienceEventSender());
    }

    /** Starts and pauses the Adobe lifecycle session with each activity. */
    @Provides
    @IntoSet
    static LifecycleAwareObserver provideAdobeLifecycleObserver(AdobeProvider adobeProvider) {
        return new AdobeLifecycleObserver(adobeProvider);
    }

    /** Singleton: the Experience Cloud id is looked up once and cached. */
    @Provides
    @Singleton
    static GetAdobeExperienceCloudId provideGetAdobeExperienceCloudId(AdobeProvider adobeProvider) {
        return new GetAdobeExperienceCloudIdImpl(new EdgeExperienceCloudIdProvider(), adobeProvider);
    }
}
