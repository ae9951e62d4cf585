package app.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class TabTransitionAnimations {
    /**
     * Static but not final, so any code can reassign these ids.
     */
    public static int attrIdFirst = app.main.R.anim.tab_slide_in_left;
    public static int attrIdSecond = app.main.R.anim.tab_slide_in_right;
    public static int attrIdThird = app.main.R.anim.tab_slide_out_left;
    public static int attrIdFourth = app.main.R.anim.tab_slide_out_right;
}
