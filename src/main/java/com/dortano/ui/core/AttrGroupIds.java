package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AttrGroupIds {
  public static int enterAnim = 2130771998;

  public static int exitAnim = 2130771999;
}
