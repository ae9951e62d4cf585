package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AttrGroupIds {
  public static int attrIdA = 2130771998;

  public static int attrIdB = 2130771999;
}
