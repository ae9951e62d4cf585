package com.dortano.framework.adobe;

import activitylifecycle.LifecycleAwareObserver;
import android.app.Application;
import com.dortano.lib.onetrust.usecase.IsAdobeConsentDrivenUseCase;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import javax.inject.Singleton;

/** The Adobe SDK's initializer, which the Adobe and Kochava bootstrap task starts. */
@Module
public final class AdobeModule {
    private AdobeModule() {
    }

    @Provides
    static AdobeInitializer provideAdobeInitializer(Application application, AdobeAppIdProvider adobeAppIdProvider,
            IsAdobeConsentDrivenUseCase shouldInitialiseAdobeUseCase, AdobeProvider adobeProvider) {
        return new AdobeSdkInitializer(application, adobeAppIdProvider, shouldInitialiseAdobeUseCase, adobeProvider);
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
