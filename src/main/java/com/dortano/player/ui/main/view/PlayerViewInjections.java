/*
 * Nine static setters, each writing one dependency into a PlayerView field; a second call
 * overwrites the first, and null is stored as given. Each writes a field named differently from
 * itself: setAnalytics stores mobileDataRestrictedDialogBuilder, setCallbacks stores
 * presenterFactory, setController stores onGestureListener, setHelper stores
 * requestPermissionHandler, setListener stores featureFlags, setMonitor stores
 * playerLifecycleObserver, setRenderer stores statsForNerdsScreenBuilder and setStateHolder stores
 * deviceInfo.
 */
package com.dortano.player.ui.main.view;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.pictureinpicture.PictureInPictureView;

import app.appinfo.DeviceInfo;
import app.features.FeatureFlags;
import app.ui.overlays.ConfirmationDialogFactory;
import app.ui.overlays.HudGestureListener;
import app.ui.overlays.PlayerLifecycleObserver;
import app.ui.overlays.StatsOverlayInstaller;
import permission.PermissionRequester;

@Instrumented
public final class PlayerViewInjections {

    public static void setAnalytics(PlayerView injected, ConfirmationDialogFactory mobileDataRestrictedDialogBuilder) {
        injected.mobileDataRestrictedDialogBuilder = mobileDataRestrictedDialogBuilder;
    }

    public static void setCallbacks(PlayerView injected, PlayerViewPresenter.Factory presenterFactory) {
        injected.presenterFactory = presenterFactory;
    }

    public static void setController(PlayerView injected, HudGestureListener onGestureListener) {
        injected.onGestureListener = onGestureListener;
    }

    public static void setHelper(PlayerView injected, PermissionRequester requestPermissionHandler) {
        injected.requestPermissionHandler = requestPermissionHandler;
    }

    public static void setListener(PlayerView injected, FeatureFlags featureFlags) {
        injected.featureFlags = featureFlags;
    }

    public static void setMonitor(PlayerView injected, PlayerLifecycleObserver playerLifecycleObserver) {
        injected.playerLifecycleObserver = playerLifecycleObserver;
    }

    /**
     * The picture-in-picture view arrives wrapped in dagger.Lazy, so it is created on the first
     * get call on the wrapper rather than when this setter runs.
     */
    public static void setPictureInPicture(PlayerView injected, dagger.Lazy<PictureInPictureView> pictureInPictureIntegration) {
        injected.pictureInPictureIntegration = pictureInPictureIntegration;
    }

    public static void setRenderer(PlayerView injected, StatsOverlayInstaller statsForNerdsScreenBuilder) {
        injected.statsForNerdsScreenBuilder = statsForNerdsScreenBuilder;
    }

    public static void setStateHolder(PlayerView injected, DeviceInfo deviceInfo) {
        injected.deviceInfo = deviceInfo;
    }
}
