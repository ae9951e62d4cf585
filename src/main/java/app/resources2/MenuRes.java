/*
 * Holds eight menu resource ids as fixed int literals in non-final static fields, so the values
 * stay as written unless code reassigns them.
 */
package app.resources2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class MenuRes {

    public static int menuA = 2131492867;

    public static int menuB = 2131492868;

    public static int menuC = 2131492871;

    public static int menuD = 2131492872;

    public static int menuE = 2131492873;

    public static int menuF = 2131492874;

    public static int menuG = 2131492875;

    public static int menuH = 2131492876;

}
