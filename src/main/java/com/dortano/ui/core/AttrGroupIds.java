package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The navigation's enter and exit animations. The numbers the code named (another build's anim ids)
 * name no resource here; AndroidX Fragment's fade animators stand in their place.
 */
@Instrumented
public final class AttrGroupIds {
  public static int enterAnim = R.animator.fragment_fade_enter;

  public static int exitAnim = R.animator.fragment_fade_exit;
}
