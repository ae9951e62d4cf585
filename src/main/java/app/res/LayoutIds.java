/*
 * Holds three ascending, non-consecutive integer IDs as non-final public static fields with no
 * methods.
 */
package app.res;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LayoutIds {
    public static int layout7f0c0002 = 2131492866;
    public static int layout7f0c0041 = 2131492929;
    public static int layout7f0c0052 = 2131492946;

}
