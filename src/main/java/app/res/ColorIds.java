/*
 * Holds 25 integer IDs as public static int fields, declared in ascending value order with gaps.
 * Being non-final, they are read at run time rather than inlined into callers, cannot serve as
 * switch case labels, and can be reassigned by any code.
 */
package app.res;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ColorIds {
    /**
     * The name's hex suffix equals the value: 0x7f0e0000 is 2131623936, and adding 0x71 (113)
     * gives 2131624049.
     */
    public static int color7f0e0071 = 2131624049;
    public static int color7f0e0072 = 2131624050;
    public static int color7f0e0073 = 2131624051;
    public static int color7f0e0074 = 2131624052;
    public static int color7f0e0075 = 2131624053;
    public static int color7f0e007c = 2131624060;
    public static int color7f0e007d = 2131624061;
    public static int color7f0e007e = 2131624062;
    public static int color7f0e00c4 = 2131624132;
    public static int color7f0e00c5 = 2131624133;
    public static int color7f0e00c6 = 2131624134;
    public static int color7f0e00c8 = 2131624136;
    public static int color7f0e00c9 = 2131624137;
    public static int color7f0e00ca = 2131624138;
    public static int color7f0e00e6 = 2131624166;
    public static int color7f0e00e7 = 2131624167;
    public static int color7f0e00e8 = 2131624168;
    public static int color7f0e00ea = 2131624170;
    public static int color7f0e00ec = 2131624172;
    public static int color7f0e00ef = 2131624175;
    public static int color7f0e00f0 = 2131624176;
    public static int color7f0e00f1 = 2131624177;
    public static int color7f0e00f2 = 2131624178;
    public static int color7f0e00f5 = 2131624181;
    public static int color7f0e00f6 = 2131624182;

}
