/*
 * Static setters that each write one dependency straight into a field of the given AppLogo, with
 * no null check. injectHandler stores featureFlags, injectLabels stores labels and injectOverlay
 * stores the presenter.
 */
package com.dortano.feature.applogo.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.Labels;

import app.features.FeatureFlags;

@Instrumented
public final class AppLogoMembersInjector {

   public static void injectHandler(final AppLogo appLogo, final FeatureFlags featureFlags) {
      appLogo.featureFlags = featureFlags;
   }

   public static void injectLabels(final AppLogo appLogo, final Labels labels) {
      appLogo.labels = labels;
   }

   public static void injectOverlay(final AppLogo appLogo, final AppLogoPresenter presenter) {
      appLogo.presenter = presenter;
   }
}
