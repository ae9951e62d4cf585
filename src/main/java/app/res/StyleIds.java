/*
 * Holds 29 integer IDs as non-final public static int fields; callers read them at run time and
 * cannot use them as switch case labels. The first three are the largest values, and the rest
 * mostly rise from 0x7f140254.
 */
package app.res;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StyleIds {
    /**
     * Worked value: 0x7f140000 is 2132017152, plus 0x697 (1687) gives 2132018839.
     */
    public static int style7f140697 = 2132018839;
    public static int style7f1406ba = 2132018874;
    public static int style7f1406c2 = 2132018882;
    public static int style7f140254 = 2132017748;
    public static int style7f140368 = 2132018024;
    public static int style7f1403da = 2132018138;
    public static int style7f14041d = 2132018205;
    public static int style7f140454 = 2132018260;
    public static int style7f140576 = 2132018550;
    public static int style7f140578 = 2132018552;
    public static int style7f14057a = 2132018554;
    public static int style7f14057e = 2132018558;
    public static int style7f14057f = 2132018559;
    public static int style7f140580 = 2132018560;
    public static int style7f1405f2 = 2132018674;
    public static int style7f140622 = 2132018722;
    public static int style7f140624 = 2132018724;
    public static int style7f140627 = 2132018727;
    public static int style7f140655 = 2132018773;
    public static int style7f140656 = 2132018774;
    public static int style7f14065e = 2132018782;
    public static int style7f14066a = 2132018794;
    /**
     * This field, 0x7f140670, comes before the smaller 0x7f14066c, the one place after
     * style7f140254 where declaration order does not rise.
     */
    public static int style7f140670 = 2132018800;
    public static int style7f14066c = 2132018796;
    public static int style7f140676 = 2132018806;
    public static int style7f140677 = 2132018807;
    public static int style7f14067a = 2132018810;
    public static int style7f14067e = 2132018814;
    public static int style7f14067f = 2132018815;

}
