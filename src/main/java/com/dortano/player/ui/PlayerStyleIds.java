/*
 * A single style resource id, held as a non-final static int.
 */
package com.dortano.player.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PlayerStyleIds {
    public static int playerStyle1 = 2131952767;
}
