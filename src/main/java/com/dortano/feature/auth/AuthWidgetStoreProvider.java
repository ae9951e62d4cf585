/*
 * Provides the WidgetStore from AuthJourneyWidgetDto to AuthJourneyWidget. Unlike the other auth
 * providers, it takes no scope, because the module builds the store from the WidgetStoreFactory
 * alone. A null result throws a NullPointerException.
 */
package com.dortano.feature.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.widget.store.WidgetStore;
import com.dortano.core.widget.store.WidgetStoreFactory;

import auth.model.AuthJourneyWidget;
import widget.dto.AuthJourneyWidgetDto;

import dagger.internal.Preconditions;

@Instrumented
public final class AuthWidgetStoreProvider implements zm0.c_2<WidgetStore<AuthJourneyWidgetDto, AuthJourneyWidget>> {
	public static WidgetStore<AuthJourneyWidgetDto, AuthJourneyWidget> provide(WidgetStoreModule module, WidgetStoreFactory widgetStoreFactory) {
		return Preconditions.checkNotNullFromProvides(module.provideWidgetStore(widgetStoreFactory));
	}


}
