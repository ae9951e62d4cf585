/*
 * Holds one mutable string, equal to the one in PlayerTagTwo.
 */
package com.dortano.player.ui.main.view;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PlayerTagOne {

    public static String playerTagOne = "com.dortano.player.ui.main.view.e0";
}
