/*
 * Static setters that write a menu handler and a navigation handler straight into a
 * ChromecastDrawerFragment's fields, with no null checks.
 */
package com.dortano.feature.chromecast.ui.controller.drawer;

import com.dortano.ui.arch.NavigationHandler;

import chromecast.ChromecastDrawerMenuHandler;

public final class ChromecastDrawerInjections {

    public static void setDrawerListener(ChromecastDrawerFragment controller, ChromecastDrawerMenuHandler drawerListener) {
        // Assigning from this class requires drawerListener and navigator to be at least
        // package-private.
        controller.drawerListener = drawerListener;
    }

    public static void setDrawerPresenter(ChromecastDrawerFragment controller, NavigationHandler<ChromecastDrawerNavigation> presenter) {
        controller.navigator = presenter;
    }
}
