/*
 * DrawerMenuBaseScreen casts its component to this contract and passes the view to bindMenu.
 */
package com.dortano.feature.chromecast.ui.drawermenu;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DrawerMenuBinder {
    void bindMenu(ChromecastDrawerMenuView view);
}
