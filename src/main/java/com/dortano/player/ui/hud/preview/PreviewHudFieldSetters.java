/*
 * Static setters that each write one dependency into its own field of a PreviewHud; the seven
 * setters touch seven different fields, so they can run in any order. Each assigns its argument as
 * given, with no null check, and a second call replaces the earlier value.
 */
package com.dortano.player.ui.hud.preview;

import app.hud.HudContentDescriber;

import app.features.FeatureFlags;

import com.galratec.xr.utils.SpatialUiContent;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.player.ui.hud.core.utils.pin.DraleBexController;

import com.dortano.ui.labels.Labels;

import chromecast.ChromecastDrawerMenuHandler;

@Instrumented
public final class PreviewHudFieldSetters {
  public static void setStateHolder(PreviewHud instance,
      PreviewHudPresenter stateHolder) {
    instance.presenter3 = stateHolder;
  }

  public static void setTitleProvider(PreviewHud instance,
      ChromecastDrawerMenuHandler titleProvider) {
    instance.chromecastDrawerMenuHandler = titleProvider;
  }

  public static void setLabelProvider(PreviewHud instance, Labels labelProvider) {
    instance.labels = labelProvider;
  }

  /**
   * The FeatureFlags argument goes to the featureFlags field whatever the parameter is called; a
   * null instance throws NullPointerException on the assignment, here as in every setter.
   */
  public static void setImageLoader(PreviewHud instance, FeatureFlags imageLoader) {
    instance.featureFlags = imageLoader;
  }

  public static void setPinListener(PreviewHud instance,
      DraleBexController.Factory2 pinListener) {
    instance.draleBexControllerFactory = pinListener;
  }

  public static void setEnabledListener(PreviewHud instance,
      HudContentDescriber.HudContentDescriberFactory isEnabledListener) {
    instance.accessibilityBackgroundDescriptionControllerFactory = isEnabledListener;
  }

  public static void setXrHelper(PreviewHud instance, SpatialUiContent xrHelper) {
    instance.legacySpatialUiInjector = xrHelper;
  }
}
