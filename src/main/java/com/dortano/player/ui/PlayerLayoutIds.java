/*
 * Five layout resource ids kept as fixed static ints, valid only while they match the packaged
 * resources.
 */
package com.dortano.player.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PlayerLayoutIds {
    public static int playerLayout1 = 2131427535;
    public static int playerLayout2 = 2131428790;
    public static int playerLayout3 = 2131429143;
    public static int playerLayout4 = 2131429159;
    public static int playerLayout5 = 2131429162;
}
