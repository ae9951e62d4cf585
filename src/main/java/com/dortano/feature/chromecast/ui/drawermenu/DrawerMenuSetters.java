/*
 * Assigns a handler or a helper straight into fields of a ChromecastDrawerMenuView from outside
 * the view; each call replaces whatever value the field held before.
 */
package com.dortano.feature.chromecast.ui.drawermenu;

import com.newrelic.agent.android.instrumentation.Instrumented;

import drawermenuapi.ChromecastDrawerMenuHandler;

@Instrumented
public final class DrawerMenuSetters {
    /**
     * Overwrites the handler field; a null handler is stored as is.
     */
    public static void setListener(ChromecastDrawerMenuView chromecastDrawerMenuView, ChromecastDrawerMenuHandler chromecastDrawerMenuHandler) {
        chromecastDrawerMenuView.chromecastDrawerMenuHandler = chromecastDrawerMenuHandler;
    }

    /**
     * Overwrites the helper field; a null view throws NullPointerException.
     */
    public static void setModel(ChromecastDrawerMenuView chromecastDrawerMenuView, ChromecastDrawerMenuViewHelper chromecastDrawerMenuViewHelper) {
        chromecastDrawerMenuView.chromecastDrawerMenuViewHelper = chromecastDrawerMenuViewHelper;
    }
}
