package app.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class TabTransitionAnimations {
    /**
     * Static but not final, so any code can reassign these ids.
     */
    public static int attrIdFirst = 2130772026;
    public static int attrIdSecond = 2130772027;
    public static int attrIdThird = 2130772030;
    public static int attrIdFourth = 2130772031;
}
