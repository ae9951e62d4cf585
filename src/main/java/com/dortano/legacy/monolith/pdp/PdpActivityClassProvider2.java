package com.dortano.legacy.monolith.pdp;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import kotlin.reflect.KClass;

import zm0.c_2;

@Instrumented
public final class PdpActivityClassProvider2 implements c_2<KClass<?>> {

  /**
   * Converts the class from PdpActivityClassProvider through Preconditions.checkNotNullFromProvides before handing it out.
   */
  public static KClass<?> provideActivityClass() {
    return Preconditions.checkNotNullFromProvides(PdpActivityClassProvider
        .INSTANCE.getActivityClass());
  }
}
