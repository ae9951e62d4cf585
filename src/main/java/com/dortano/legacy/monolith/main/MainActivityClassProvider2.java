package com.dortano.legacy.monolith.main;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.reflect.KClass;

import zm0.c_2;

@Instrumented
public final class MainActivityClassProvider2 implements c_2<KClass<?>> {

  /**
   * Converts the class from MainActivityClassProvider through zm0.f_2.d before handing it out.
   */
  public static KClass<?> provideActivityClass() {
    return zm0.f_2.d(MainActivityClassProvider
        .INSTANCE.getMainActivityClass());
  }
}
