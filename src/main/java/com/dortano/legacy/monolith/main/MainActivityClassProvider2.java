package com.dortano.legacy.monolith.main;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import kotlin.reflect.KClass;

import zm0.c_2;

@Instrumented
public final class MainActivityClassProvider2 implements c_2<KClass<?>> {

  /**
   * Converts the class from MainActivityClassProvider through Preconditions.checkNotNullFromProvides before handing it out.
   */
  public static KClass<?> provideActivityClass() {
    return Preconditions.checkNotNullFromProvides(MainActivityClassProvider
        .INSTANCE.getMainActivityClass());
  }
}
