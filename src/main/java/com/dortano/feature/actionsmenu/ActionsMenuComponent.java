/*
 * Injection entry point that ActionsMenuBaseFragment calls once, with itself cast to
 * TileActionsMenuFragment.
 */
package com.dortano.feature.actionsmenu;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ActionsMenuComponent {
    void showActionsMenu(TileActionsMenuFragment radialMenuFragment);
}
