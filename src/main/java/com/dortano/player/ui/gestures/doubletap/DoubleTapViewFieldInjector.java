/*
 * Stores the ScreenInfo dependency in a DoubleTapToSkipView's deviceConfigurationInfo field; null
 * is kept as given, and a later call replaces it.
 */
package com.dortano.player.ui.gestures.doubletap;

import app.appinfo.ScreenInfo;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DoubleTapViewFieldInjector {

    public static void injectDeviceConfigurationInfo(DoubleTapToSkipView injectee, ScreenInfo deviceConfigurationInfo) {
        injectee.deviceConfigurationInfo = deviceConfigurationInfo;
    }
}
