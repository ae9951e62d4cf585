package app.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

@Instrumented
public final class TabTransitionAnimations {
    /**
     * Static but not final, so any code can reassign these ids.
     */
    public static int attrIdFirst = R.anim.slide_in_left;
    public static int attrIdSecond = R.anim.slide_in_right;
    public static int attrIdThird = R.anim.slide_out_left;
    public static int attrIdFourth = R.anim.slide_out_right;
}
