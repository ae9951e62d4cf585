/*
 * Groups fourteen dimension resource ids as non-final static ints, read at run time rather than
 * inlined. They are declared in text order (1, 10 to 14, then 2 to 9), so find a field by name,
 * not by position.
 */
package com.dortano.player.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PlayerDimenIds {
    public static int playerDimen1 = 2131166953;
    public static int playerDimen10 = 2131166987;
    public static int playerDimen11 = 2131166988;
    public static int playerDimen12 = 2131166989;
    public static int playerDimen13 = 2131166990;
    public static int playerDimen14 = 2131166991;
    public static int playerDimen2 = 2131166954;
    public static int playerDimen3 = 2131166955;
    public static int playerDimen4 = 2131166956;
    public static int playerDimen5 = 2131166981;
    public static int playerDimen6 = 2131166983;
    public static int playerDimen7 = 2131166984;
    public static int playerDimen8 = 2131166985;
    public static int playerDimen9 = 2131166986;
}
