package app.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.ui.core.R;

@Instrumented
public final class TabTransitionAnimations {
    /**
     * Static but not final, so any code can reassign these ids. The numbers the code named (another
     * build's anim ids) name no resource here; AndroidX Fragment's fade animators stand in their
     * place (first and second enter, third and fourth exit).
     */
    public static int attrIdFirst = R.animator.fragment_fade_enter;
    public static int attrIdSecond = R.animator.fragment_fade_enter;
    public static int attrIdThird = R.animator.fragment_fade_exit;
    public static int attrIdFourth = R.animator.fragment_fade_exit;
}
