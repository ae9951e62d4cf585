/*
 * Holds one mutable string, equal to the one in PlayerTagOne.
 */
package com.dortano.player.ui.main.view;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PlayerTagTwo {

    public static String playerTagTwo = "com.dortano.player.ui.main.view.e0";
}
