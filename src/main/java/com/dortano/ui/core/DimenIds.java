package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DimenIds {
  public static int dimenIdA = 2131165627;

  public static int dimenIdB = 2131165659;

  public static int dimenIdC = 2131165660;

  public static int dimenIdD = 2131166657;

  public static int dimenIdE = 2131166658;

  public static int dimenIdF = 2131166660;
}
