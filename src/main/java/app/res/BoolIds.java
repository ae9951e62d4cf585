/*
 * Holds ten integer IDs as non-final public static int fields with no methods; they are declared
 * in ascending order with gaps, such as 0x7f060099 to 0x7f06009d, so none can be derived from its
 * neighbour.
 */
package app.res;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class BoolIds {
    public static int bool7f060099 = 2131099801;
    public static int bool7f06009d = 2131099805;
    public static int bool7f06009e = 2131099806;
    public static int bool7f06009f = 2131099807;
    public static int bool7f0600a0 = 2131099808;
    public static int bool7f0603e5 = 2131100645;
    public static int bool7f06040f = 2131100687;
    public static int bool7f06042a = 2131100714;
    public static int bool7f06042b = 2131100715;
    public static int bool7f06042e = 2131100718;

}
