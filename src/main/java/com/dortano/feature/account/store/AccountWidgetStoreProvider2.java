/*
 * Supplies a WidgetStore2<WidgetDto, AccountWidgetState> for the account widget by asking
 * AccountWidgetStoreProvider to build one from the given WidgetStoreFactory2, then returns it
 * through Providers.checkNotNull.
 */
package com.dortano.feature.account.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.widget.store.WidgetStore2;
import com.dortano.core.widget.store.WidgetStoreFactory2;

import accountmodels.AccountWidgetState;

import widgetdto.WidgetDto;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class AccountWidgetStoreProvider2 implements Provider2<WidgetStore2<WidgetDto, AccountWidgetState>>{
  public static WidgetStore2<WidgetDto, AccountWidgetState> provideAccountWidgetStore(
      AccountWidgetStoreProvider module, WidgetStoreFactory2 widgetStoreFactory) {
    return Providers.checkNotNull(module.provideAccountWidgetStore(widgetStoreFactory));
  }
}
