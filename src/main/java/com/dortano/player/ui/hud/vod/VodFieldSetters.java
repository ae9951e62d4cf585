/*
 * Static setters that each write one dependency into a separate field of a VodHud, seven fields in
 * all, assigning the argument with no null check, so a repeat call overwrites the earlier value.
 */
package com.dortano.player.ui.hud.vod;

import app.hud.HudContentDescriber;

import app.features.FeatureFlags;

import com.galratec.xr.utils.SpatialUiContent;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.player.ui.hud.core.utils.pin.DraleBexController;

import com.dortano.ui.labels.Labels;

import chromecast.ChromecastDrawerMenuHandler;

@Instrumented
public final class VodFieldSetters {
  /**
   * Stores a VodHudPresenterImpl.Factory in presenterFactory, whereas the preview and live setters
   * store a presenter directly.
   */
  public static void setStateHolder(VodHud instance,
      VodHudPresenterImpl.Factory stateHolder) {
    instance.presenterFactory = stateHolder;
  }

  public static void setTitleProvider(VodHud instance, ChromecastDrawerMenuHandler titleProvider) {
    instance.chromecastDrawerMenuHandler = titleProvider;
  }

  public static void setLabelProvider(VodHud instance, Labels labelProvider) {
    instance.labels = labelProvider;
  }

  /**
   * The FeatureFlags argument lands in featureFlags whatever the parameter is called.
   */
  public static void setImageLoader(VodHud instance, FeatureFlags imageLoader) {
    instance.featureFlags = imageLoader;
  }

  public static void setPinListener(VodHud instance,
      DraleBexController.Factory2 pinListener) {
    instance.draleBexControllerFactory = pinListener;
  }

  public static void setEnabledListener(VodHud instance,
      HudContentDescriber.HudContentDescriberFactory isEnabledListener) {
    instance.accessibilityBackgroundDescriptionControllerFactory = isEnabledListener;
  }

  public static void setXrHelper(VodHud instance, SpatialUiContent xrHelper) {
    instance.legacySpatialUiInjector = xrHelper;
  }
}
