/*
 * Holds 49 integer IDs as non-final public static int fields with no methods; callers read them at
 * run time, so they cannot be switch case labels and any reassignment is seen by later reads.
 * Declaration order starts partway up the value range and wraps.
 */
package app.res;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ViewIds {
    /**
     * The name's hex suffix matches the value: 0x7f0b0000 is 2131427328, plus 0x47e (1150) gives
     * 2131428478.
     */
    public static int id7f0b047e = 2131428478;
    public static int id7f0b047f = 2131428479;
    public static int id7f0b0482 = 2131428482;
    public static int id7f0b0484 = 2131428484;
    public static int id7f0b0485 = 2131428485;
    public static int id7f0b0486 = 2131428486;
    public static int id7f0b0489 = 2131428489;
    public static int id7f0b048b = 2131428491;
    public static int id7f0b048f = 2131428495;
    public static int id7f0b05b0 = 2131428784;
    public static int id7f0b0605 = 2131428869;
    public static int id7f0b061c = 2131428892;
    public static int id7f0b061d = 2131428893;
    public static int id7f0b067f = 2131428991;
    public static int id7f0b0680 = 2131428992;
    public static int id7f0b0682 = 2131428994;
    public static int id7f0b0683 = 2131428995;
    public static int id7f0b0684 = 2131428996;
    public static int id7f0b0685 = 2131428997;
    public static int id7f0b0686 = 2131428998;
    public static int id7f0b0687 = 2131428999;
    public static int id7f0b06af = 2131429039;
    public static int id7f0b072d = 2131429165;
    /**
     * Values drop to the smallest here, 0x7f0b014e, and rise from this field to the end of the
     * class.
     */
    public static int id7f0b014e = 2131427662;
    public static int id7f0b0167 = 2131427687;
    public static int id7f0b016b = 2131427691;
    public static int id7f0b01f5 = 2131427829;
    public static int id7f0b0232 = 2131427890;
    public static int id7f0b024b = 2131427915;
    public static int id7f0b024d = 2131427917;
    public static int id7f0b024e = 2131427918;
    public static int id7f0b0314 = 2131428116;
    public static int id7f0b0399 = 2131428249;
    public static int id7f0b0417 = 2131428375;
    public static int id7f0b0418 = 2131428376;
    public static int id7f0b0419 = 2131428377;
    public static int id7f0b041c = 2131428380;
    public static int id7f0b041e = 2131428382;
    public static int id7f0b041f = 2131428383;
    public static int id7f0b0421 = 2131428385;
    public static int id7f0b0428 = 2131428392;
    public static int id7f0b0433 = 2131428403;
    public static int id7f0b0435 = 2131428405;
    public static int id7f0b0436 = 2131428406;
    public static int id7f0b0437 = 2131428407;
    public static int id7f0b0438 = 2131428408;
    /**
     * These last three, 0x7f0b047b to 0x7f0b047d, lead straight into the first two fields,
     * 0x7f0b047e and 0x7f0b047f, making one consecutive run split across the end and start of the
     * class.
     */
    public static int id7f0b047b = 2131428475;
    public static int id7f0b047c = 2131428476;
    public static int id7f0b047d = 2131428477;

}
