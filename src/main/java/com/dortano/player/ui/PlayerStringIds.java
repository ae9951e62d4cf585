/*
 * Two string resource ids as static ints, assignable since neither is final.
 */
package com.dortano.player.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PlayerStringIds {
    public static int playerString1 = 2131623973;
    public static int playerString2 = 2131624345;
}
