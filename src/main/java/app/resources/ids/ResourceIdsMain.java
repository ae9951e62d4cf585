/*
 * Holds twelve lettered int values, mainA through mainL, as public, non-final static fields whose
 * values ascend in declaration order.
 */
package app.resources.ids;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ResourceIdsMain {
    public static int mainA = 2131427604;
    public static int mainB = 2131427892;
    public static int mainC = 2131428074;
    public static int mainD = 2131428133;
    public static int mainE = 2131428182;
    public static int mainF = 2131428199;
    public static int mainG = 2131428411;
    public static int mainH = 2131428724;
    public static int mainI = 2131428797;
    /**
     * mainJ holds the same value as StringResIds.stringZ1, so two fields carry one value under
     * different names.
     */
    public static int mainJ = 2131428903;
    public static int mainK = 2131429126;
    public static int mainL = 2131429214;
}
