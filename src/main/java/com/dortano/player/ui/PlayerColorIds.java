/*
 * Holds five colour resource ids as static ints; being non-final, they are read at run time rather
 * than inlined into callers.
 */
package com.dortano.player.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PlayerColorIds {
    public static int playerColor1 = 2131100742;
    public static int playerColor2 = 2131100748;
    public static int playerColor3 = 2131100749;
    public static int playerColor4 = 2131100750;
    public static int playerColor5 = 2131100751;
}
