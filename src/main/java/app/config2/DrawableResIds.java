/*
 * Holds ten lettered int values in public, non-final static fields whose values ascend in
 * declaration order.
 */
package app.config2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DrawableResIds {
    /**
     * drawableB and drawableC differ by one, as do drawableD and drawableE; drawableF through
     * drawableI are consecutive, and drawableJ skips one value after drawableI.
     */
    public static int drawableA = 2131230914;
    public static int drawableB = 2131231310;
    public static int drawableC = 2131231311;
    public static int drawableD = 2131231523;
    public static int drawableE = 2131231524;
    public static int drawableF = 2131231744;
    public static int drawableG = 2131231745;
    public static int drawableH = 2131231746;
    public static int drawableI = 2131231747;
    public static int drawableJ = 2131231749;
}
