/*
 * Holds integer IDs as public static int fields with no methods. They are non-final, so readers
 * get the value at run time and a switch cannot use them as case labels. Declaration order is not
 * value order, so look fields up by name, not by position.
 */
package app.res;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DimenIds {
    /**
     * The first field is not the smallest: 0x7f070000 is 2131165184, plus 0x3f5 (1013) gives
     * 2131166197, while later fields go down to 0x7f070120.
     */
    public static int dimen7f0703f5 = 2131166197;
    public static int dimen7f0704ae = 2131166382;
    public static int dimen7f0704af = 2131166383;
    public static int dimen7f0704b0 = 2131166384;
    public static int dimen7f0704b6 = 2131166390;
    public static int dimen7f0704b9 = 2131166393;
    public static int dimen7f0704be = 2131166398;
    public static int dimen7f0704bf = 2131166399;
    public static int dimen7f0704c0 = 2131166400;
    public static int dimen7f0704c1 = 2131166401;
    public static int dimen7f0704c2 = 2131166402;
    public static int dimen7f0704c3 = 2131166403;
    public static int dimen7f0704c4 = 2131166404;
    public static int dimen7f0704c5 = 2131166405;
    public static int dimen7f0704c6 = 2131166406;
    public static int dimen7f0704c7 = 2131166407;
    public static int dimen7f0704cc = 2131166412;
    public static int dimen7f0704cd = 2131166413;
    public static int dimen7f0704ff = 2131166463;
    public static int dimen7f070500 = 2131166464;
    public static int dimen7f070502 = 2131166466;
    public static int dimen7f070508 = 2131166472;
    public static int dimen7f070528 = 2131166504;
    public static int dimen7f070529 = 2131166505;
    public static int dimen7f07052b = 2131166507;
    public static int dimen7f07052f = 2131166511;
    /**
     * From here to dimen7f0705b4 two rising sequences alternate line by line: this line and every
     * second one after it hold 0x7f070120 up to 0x7f070203, and the lines between hold 0x7f070530
     * up to 0x7f0705b4, continuing the run that follows the first field.
     */
    public static int dimen7f070120 = 2131165472;
    public static int dimen7f070530 = 2131166512;
    public static int dimen7f070124 = 2131165476;
    public static int dimen7f070531 = 2131166513;
    public static int dimen7f070125 = 2131165477;
    public static int dimen7f07053d = 2131166525;
    public static int dimen7f07012a = 2131165482;
    public static int dimen7f07053e = 2131166526;
    public static int dimen7f070139 = 2131165497;
    public static int dimen7f07053f = 2131166527;
    public static int dimen7f07013a = 2131165498;
    public static int dimen7f070540 = 2131166528;
    public static int dimen7f07013d = 2131165501;
    public static int dimen7f070541 = 2131166529;
    public static int dimen7f07013f = 2131165503;
    public static int dimen7f070556 = 2131166550;
    public static int dimen7f070140 = 2131165504;
    public static int dimen7f070558 = 2131166552;
    public static int dimen7f0701f4 = 2131165684;
    public static int dimen7f07056a = 2131166570;
    public static int dimen7f0701f5 = 2131165685;
    public static int dimen7f070575 = 2131166581;
    public static int dimen7f0701f8 = 2131165688;
    public static int dimen7f070597 = 2131166615;
    public static int dimen7f0701f9 = 2131165689;
    public static int dimen7f0705a4 = 2131166628;
    public static int dimen7f0701fa = 2131165690;
    public static int dimen7f0705b1 = 2131166641;
    public static int dimen7f0701fd = 2131165693;
    public static int dimen7f0705b2 = 2131166642;
    public static int dimen7f070201 = 2131165697;
    public static int dimen7f0705b3 = 2131166643;
    public static int dimen7f070203 = 2131165699;
    public static int dimen7f0705b4 = 2131166644;
    /**
     * A single rising run resumes here, 0x7f070213 up to 0x7f0703ef, picking up just above where
     * the small alternating values ended at 0x7f070203.
     */
    public static int dimen7f070213 = 2131165715;
    public static int dimen7f070236 = 2131165750;
    public static int dimen7f070238 = 2131165752;
    public static int dimen7f07023a = 2131165754;
    public static int dimen7f07023b = 2131165755;
    public static int dimen7f070309 = 2131165961;
    public static int dimen7f0703bf = 2131166143;
    public static int dimen7f0703ee = 2131166190;
    /**
     * The last value, 0x7f0703ef, is below the first field's 0x7f0703f5, so reading the fields in
     * value order starts at dimen7f070120 and wraps through this field to the top of the file.
     */
    public static int dimen7f0703ef = 2131166191;

}
