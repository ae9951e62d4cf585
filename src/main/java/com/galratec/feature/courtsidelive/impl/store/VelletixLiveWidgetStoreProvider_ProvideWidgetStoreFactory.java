/*
 * Dagger provider factory for the live support widget store, mapping SportsideLiveSupportWidgetDto
 * to SportsideLiveSupportWidget. The concrete store comes from
 * SupportWidgetStoreFactory.createWidgetStore, given the shared WidgetStoreFactory2.
 */
package com.galratec.feature.courtsidelive.impl.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.widget.store.WidgetStore2;
import com.dortano.core.widget.store.WidgetStoreFactory2;

import dagger.internal.Preconditions;

import widget.dto.SportsideLiveSupportWidgetDto;
import app.content.model.SportsideLiveSupportWidget;

import zm0.c_2;

@Instrumented
public final class VelletixLiveWidgetStoreProvider_ProvideWidgetStoreFactory implements c_2<WidgetStore2<SportsideLiveSupportWidgetDto, SportsideLiveSupportWidget>> {
  /**
   * Creates the widget store from the shared factory, then passes it through Preconditions.checkNotNullFromProvides.
   */
  public static WidgetStore2<SportsideLiveSupportWidgetDto, SportsideLiveSupportWidget> provideWidgetStore(
      SupportWidgetStoreFactory widgetStoreFactory, WidgetStoreFactory2 storeFactory) {
    // A null store from createWidgetStore throws a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(widgetStoreFactory.createWidgetStore(storeFactory));
  }
}
