/*
 * Keeps thirteen lettered int values plus mobilePageWidth as public, non-final static fields that
 * any class can reassign.
 */
package app.config2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DimenResIds {
    /**
     * dimenA through dimenM ascend in declaration order, from 2131167023 up to 2131167141.
     */
    public static int dimenA = 2131167023;
    public static int dimenB = 2131167024;
    public static int dimenC = 2131167030;
    public static int dimenD = 2131167035;
    public static int dimenE = 2131167048;
    public static int dimenF = 2131167064;
    public static int dimenG = 2131167102;
    public static int dimenH = 2131167124;
    public static int dimenI = 2131167125;
    public static int dimenJ = 2131167126;
    public static int dimenK = 2131167128;
    public static int dimenL = 2131167129;
    /**
     * Unlike the literals above, the next field is assigned from resources.R.dimen when this class
     * is initialized, so it takes whatever value that field holds at that moment.
     */
    public static int dimenM = 2131167141;
    /** The legacy profiles carousel's page width as a fraction of the pager (dimen mobilePageWidth). */
    public static int mobilePageWidth = resources.R.dimen.mobilePageWidth;
}
