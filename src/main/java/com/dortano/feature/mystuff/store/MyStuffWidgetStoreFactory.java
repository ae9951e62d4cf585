/*
 * Dagger factory helper that asks MyStuffStoreModule for the My Stuff empty-widget store, built
 * from the given WidgetStoreFactory2.
 */
package com.dortano.feature.mystuff.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.widget.store.WidgetStore2;
import com.dortano.core.widget.store.WidgetStoreFactory2;

import dagger.internal.Preconditions;

import widget.BingeIndexSetter;

import app.errors3.MyStuffEmptyWidget;

@Instrumented
public final class MyStuffWidgetStoreFactory implements zm0.c_2<WidgetStore2<BingeIndexSetter, MyStuffEmptyWidget>> {
  public static WidgetStore2<BingeIndexSetter, MyStuffEmptyWidget> provideWidgetStore(
      MyStuffStoreModule instance, WidgetStoreFactory2 factory) {
    // Throws NullPointerException when the module returns null instead of a store.
    return Preconditions.checkNotNullFromProvides(instance.provideMyStuffEmptyWidgetStore(factory));
  }
}
