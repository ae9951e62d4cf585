/*
 * Static setters that each write one dependency into a separate field of a SleHud, six fields in
 * all, with no null check, so a repeat call overwrites the earlier value.
 */
package com.dortano.player.ui.hud.sle;

import app.hud.HudContentDescriber;

import app.features.FeatureFlags;

import com.galratec.xr.utils.SpatialUiContent;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.player.ui.hud.core.utils.pin.DraleBexController;

import chromecast.ChromecastDrawerMenuHandler;

@Instrumented
public final class LiveBadgeFieldSetters {
  /**
   * Stores a SleHudController in presenter4, while the preview setters put a PreviewHudPresenter
   * in presenter3.
   */
  public static void setStateHolder(SleHud instance, SleHudController stateHolder) {
    instance.presenter4 = stateHolder;
  }

  /**
   * The FeatureFlags argument lands in featureFlags whatever the parameter is called.
   */
  public static void setImageLoader(SleHud instance, FeatureFlags imageLoader) {
    instance.featureFlags = imageLoader;
  }

  public static void setTitleProvider(SleHud instance,
      ChromecastDrawerMenuHandler titleProvider) {
    instance.chromecastDrawerMenuHandler = titleProvider;
  }

  public static void setPinListener(SleHud instance, DraleBexController.Factory2 pinListener) {
    instance.draleBexControllerFactory = pinListener;
  }

  public static void setEnabledListener(SleHud instance,
      HudContentDescriber.HudContentDescriberFactory isEnabledListener) {
    instance.accessibilityBackgroundDescriptionControllerFactory = isEnabledListener;
  }

  public static void setXrHelper(SleHud instance, SpatialUiContent xrHelper) {
    instance.legacySpatialUiInjector = xrHelper;
  }
}
