/*
 * Static setters that write dependencies straight into NbaFragment's fields, one field per method.
 * Each call overwrites the earlier value and stores the argument as given, null included.
 */
package com.dortano.player.ui.nba;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.features.FeatureFlags;

import com.dortano.analytics.bramevan.ui.view.ImpressionTracker;

import com.dortano.ui.labels.Labels;

@Instrumented
public final class NbaFragmentFieldInjector {
  /**
   * Stores the given FeatureFlags in the fragment's featureFlags field.
   */
  public static void injectPresenter(NbaFragment instance, FeatureFlags featureFlags) {
    instance.featureFlags = featureFlags;
  }

  public static void injectLabels(NbaFragment instance, Labels labels) {
    instance.labels = labels;
  }

  public static void injectImpressionTracker(NbaFragment instance,
      ImpressionTracker.Factory viewImpressionTrackerFactory) {
    instance.viewImpressionTrackerFactory = viewImpressionTrackerFactory;
  }
}
