/*
 * Static setters that each store one dependency into a VodChannelHud field, replacing any earlier
 * value and storing null without a check. Each setter writes a field named differently from
 * itself: setCallbacks writes vodChannelAssetMetadataControllerFactory, setListener writes
 * featureFlags, setPinHandler writes draleBexControllerFactory, setPresenter writes the
 * accessibility description factory, setState writes presenter and setTracker writes the drawer
 * menu handler.
 */
package com.dortano.player.ui.hud.vodchannel;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.player.ui.hud.core.utils.pin.DraleBexController;

import chromecast.ChromecastDrawerMenuHandler;
import client.AdBreakListener;
import app.features.FeatureFlags;

@Instrumented
public final class VodChannelInjections {

    public static void setCallbacks(VodChannelHud injected, AdBreakListener.AvailabilityInfo vodChannelAssetMetadataControllerFactory) {
        injected.vodChannelAssetMetadataControllerFactory = vodChannelAssetMetadataControllerFactory;
    }

    public static void setListener(VodChannelHud injected, FeatureFlags featureFlags) {
        injected.featureFlags = featureFlags;
    }

    public static void setPinHandler(VodChannelHud injected, DraleBexController.Factory draleBexControllerFactory) {
        injected.draleBexControllerFactory = draleBexControllerFactory;
    }

    public static void setPresenter(VodChannelHud injected, HudContentDescriber.Factory accessibilityBackgroundDescriptionControllerFactory) {
        injected.accessibilityBackgroundDescriptionControllerFactory = accessibilityBackgroundDescriptionControllerFactory;
    }

    public static void setState(VodChannelHud injected, VodChannelHudState presenter) {
        injected.presenter = presenter;
    }

    public static void setTracker(VodChannelHud injected, ChromecastDrawerMenuHandler chromecastDrawerMenuHandler) {
        injected.chromecastDrawerMenuHandler = chromecastDrawerMenuHandler;
    }
}
