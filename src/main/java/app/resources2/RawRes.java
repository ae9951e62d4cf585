/*
 * Holds 26 raw resource ids, rawA through rawZ, as fixed int literals in non-final static fields.
 */
package app.resources2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RawRes {

    /**
     * None of these fields reads the generated R class, so a change in resource numbering is not
     * reflected here until the literals are edited.
     */
    public static int rawA = 2131623977;

    public static int rawB = 2131623978;

    public static int rawC = 2131623981;

    public static int rawD = 2131623982;

    public static int rawE = 2131623983;

    public static int rawF = 2131623984;

    public static int rawG = 2131623986;

    public static int rawH = 2131623987;

    public static int rawI = 2131623992;

    public static int rawJ = 2131623993;

    public static int rawK = 2131623994;

    public static int rawL = 2131623995;

    public static int rawM = 2131623996;

    public static int rawN = 2131623997;

    public static int rawO = 2131623998;

    public static int rawP = 2131623999;

    public static int rawQ = 2131624000;

    public static int rawR = 2131624001;

    public static int rawS = 2131624002;

    public static int rawT = 2131624003;

    public static int rawU = 2131624004;

    public static int rawV = 2131624006;

    public static int rawW = 2131624007;

    public static int rawX = 2131624008;

    public static int rawY = 2131624085;

    public static int rawZ = 2131624126;

}
