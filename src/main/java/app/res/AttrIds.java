/*
 * Holds integer IDs as public static int fields for other code to read by name, with no methods.
 * The fields are not final, so they are not constant expressions: callers read the current value
 * at run time instead of inlining it, a switch cannot use them as case labels, and any assignment
 * changes what later readers see.
 */
package app.res;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AttrIds {
    /**
     * The hex digits in the field name give its value: 0x7f000000 is 2130706432, plus 0x040436
     * (263222) makes 2130969654. Values skip numbers, as no field holds 0x7f040438, so they cannot
     * be walked by incrementing.
     */
    public static int attr7f040436 = 2130969654;
    public static int attr7f040437 = 2130969655;
    public static int attr7f040439 = 2130969657;
    public static int attr7f04043b = 2130969659;
    public static int attr7f04043c = 2130969660;
    public static int attr7f04043d = 2130969661;
    public static int attr7f040441 = 2130969665;
    public static int attr7f040442 = 2130969666;
    public static int attr7f040443 = 2130969667;
    public static int attr7f040445 = 2130969669;
    public static int attr7f040453 = 2130969683;
    public static int attr7f040459 = 2130969689;
    public static int attr7f04047a = 2130969722;
    public static int attr7f040521 = 2130969889;
    public static int attr7f04052c = 2130969900;
    public static int attr7f040562 = 2130969954;
    public static int attr7f040563 = 2130969955;
    public static int attr7f040564 = 2130969956;
    public static int attr7f040587 = 2130969991;
    public static int attr7f040588 = 2130969992;
    public static int attr7f040589 = 2130969993;
    public static int attr7f04058a = 2130969994;
    public static int attr7f04058c = 2130969996;
    public static int attr7f04058d = 2130969997;
    public static int attr7f04058e = 2130969998;
    public static int attr7f0405d0 = 2130970064;
    /**
     * Declaration order stops following value here: from this field to attr7f0406bc, small and
     * large values alternate, each group rising on its own, so finding a field by value needs a
     * full scan.
     */
    public static int attr7f04006d = 2130968685;
    public static int attr7f0405e3 = 2130970083;
    public static int attr7f040094 = 2130968724;
    public static int attr7f0405fe = 2130970110;
    public static int attr7f040096 = 2130968726;
    public static int attr7f04060d = 2130970125;
    public static int attr7f0400f6 = 2130968822;
    public static int attr7f040620 = 2130970144;
    public static int attr7f040139 = 2130968889;
    public static int attr7f04068a = 2130970250;
    public static int attr7f04013b = 2130968891;
    public static int attr7f0406bc = 2130970300;
    public static int attr7f040149 = 2130968905;
    public static int attr7f04014f = 2130968911;
    public static int attr7f040195 = 2130968981;
    public static int attr7f0401fc = 2130969084;
    public static int attr7f0401fd = 2130969085;
    public static int attr7f0401fe = 2130969086;
    public static int attr7f040204 = 2130969092;
    public static int attr7f040268 = 2130969192;
    public static int attr7f040301 = 2130969345;
    public static int attr7f040302 = 2130969346;
    public static int attr7f0403cd = 2130969549;
    public static int attr7f0403cf = 2130969551;
    public static int attr7f0403d0 = 2130969552;
    public static int attr7f0403de = 2130969566;
    public static int attr7f0403e6 = 2130969574;
    public static int attr7f0403e9 = 2130969577;
    public static int attr7f0403f3 = 2130969587;
    public static int attr7f0403fa = 2130969594;
    public static int attr7f040425 = 2130969637;
    /**
     * The last value, 0x7f040433, is just below the first field's 0x7f040436, so the low run that
     * starts at attr7f04006d ends here, right under the value the file opens with.
     */
    public static int attr7f040433 = 2130969651;

}
