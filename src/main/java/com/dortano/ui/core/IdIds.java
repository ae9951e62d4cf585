package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class IdIds {
  public static int idA = 2131361792;
}
