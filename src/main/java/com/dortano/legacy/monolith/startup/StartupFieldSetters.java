/*
 * Static setters that assign four fields of LegacyStartupFragment from outside the class. Three of
 * them store Provider2 handles, for feature flags, labels and the partner sign-in use case. The
 * fourth, setStartupViewModelProvider, stores a NavigationHandler for StartupNavigation in the
 * navigator field directly, not a provider.
 */
package com.dortano.legacy.monolith.startup;

import com.galratec.feature.startup.ui.StartupNavigation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.auth.usecase.LaunchPartnerSignInUseCase;
import com.dortano.ui.arch.NavigationHandler;
import com.dortano.ui.labels.Labels;

import app.features.FeatureFlags;

@Instrumented
public final class StartupFieldSetters {
    public static void setBootstrapProvider(LegacyStartupFragment fragment, provider.Provider2<FeatureFlags> featureFlags) {
        fragment.featureFlags = featureFlags;
    }

    public static void setLabelsProvider(LegacyStartupFragment fragment, provider.Provider2<Labels> labels) {
        fragment.labels = labels;
    }

    public static void setAuthUseCaseProvider(LegacyStartupFragment fragment, provider.Provider2<LaunchPartnerSignInUseCase> launchPartnerSignInUseCase) {
        fragment.launchPartnerSignInUseCase = launchPartnerSignInUseCase;
    }

    public static void setStartupViewModelProvider(LegacyStartupFragment fragment, NavigationHandler<StartupNavigation> navigator) {
        fragment.navigator = navigator;
    }
}
