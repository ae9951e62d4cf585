package com.dortano.legacy.monolith.pdp;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.reflect.KClass;

import zm0.c_2;

@Instrumented
public final class PdpActivityClassProvider2 implements c_2<KClass<?>> {

  /**
   * Converts the class from PdpActivityClassProvider through zm0.f_2.d before handing it out.
   */
  public static KClass<?> provideActivityClass() {
    return zm0.f_2.d(PdpActivityClassProvider
        .INSTANCE.getActivityClass());
  }
}
