/*
 * Static setters that write dependencies straight into fields of a LegacyChannelsFragment, one
 * field per method. Each setter assigns its argument without checks, so a null argument leaves
 * that field null. The field a method writes is given by its assignment, not by the method's name.
 */
package com.dortano.feature.channels.ui.legacy;

import com.dortano.analytics.bramevan.ui.view.ImpressionTracker;
import com.dortano.analytics.bramevan.ui.view.ImpressionViewportProvider;
import com.dortano.feature.channels.ui.ChannelsNavEvent;
import com.dortano.player.ui.main.view.PlayerViewContract;
import com.dortano.ui.arch.NavigationHandler;
import com.dortano.ui.labels.Labels;

import app.appinfo.DeviceInfo;
import app.appinfo.ScreenInfo;
import chromecast.ChromecastDrawerMenuHandler;
import app.features.FeatureFlags;
import permission.PermissionRequester;

public final class LegacyLorbeRioInjectors {

    public static void setImpressionView(LegacyChannelsFragment fragment, ImpressionViewportProvider impressionViewportProvider) {
        // Writing the field from this class requires LegacyChannelsFragment to keep
        // impressionTracker and the other target fields at least package-private.
        fragment.impressionTracker = impressionViewportProvider;
    }

    public static void setEventLogger(LegacyChannelsFragment fragment, nm0.a_2<ChromecastDrawerMenuHandler> provider) {
        // Stores the nm0.a_2 wrapper itself in chromecastDrawerMenuHandler, not a resolved
        // ChromecastDrawerMenuHandler.
        fragment.chromecastDrawerMenuHandler = provider;
    }

    public static void setImageLoader(LegacyChannelsFragment fragment, ScreenInfo screenInfo) {
        fragment.configurationInfo = screenInfo;
    }

    public static void setPlayerHelper(LegacyChannelsFragment fragment, DeviceInfo deviceInfo) {
        fragment.deviceInfo = deviceInfo;
    }

    public static void setQualityProvider(LegacyChannelsFragment fragment, FeatureFlags featureFlags) {
        fragment.featureFlags = featureFlags;
    }

    public static void setLabelsProvider(LegacyChannelsFragment fragment, Labels labels) {
        fragment.labelFormatter = labels;
    }

    public static void setNavigator(LegacyChannelsFragment fragment, ChannelsLegacyContract navigator) {
        // The ChannelsLegacyContract goes into the field named sessionTracker.
        fragment.sessionTracker = navigator;
    }

    public static void setPresenterProvider(LegacyChannelsFragment fragment, NavigationHandler<ChannelsNavEvent> provider) {
        // Takes a handler for ChannelsNavEvent. LorbeRioFragmentInjector's setter for
        // ChannelsFragment takes a ChannelsEvent handler, so the two handlers are not
        // interchangeable.
        fragment.navigator = provider;
    }

    public static void setPlayerMain(LegacyChannelsFragment fragment, PlayerViewContract playerViewContract) {
        fragment.playerViewManager = playerViewContract;
    }

    public static void setFeatureFlags(LegacyChannelsFragment fragment, PermissionRequester permissionRequester) {
        // The PermissionRequester goes into requestPermissionHandler.
        fragment.requestPermissionHandler = permissionRequester;
    }

    public static void setImpressionTrackerLink(LegacyChannelsFragment fragment, ImpressionTracker.Listener listener) {
        fragment.impressionListener = listener;
    }
}
