/*
 * Static factory for the widget store that maps DorriLorDto to DorriLor. Unlike the roadblock
 * widget store, its type has no input parameter. ServiceUnavailableWidgetStoreModule builds it.
 */
package com.galratec.feature.serviceunavailable.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.widget.store.WidgetStore2;
import com.dortano.core.widget.store.WidgetStoreFactory2;

import app.browse.mapper.DtoMapper;
import app.navigation.route.DorriLor;
import app.network.di.RenderInstructionsDispatcher;
import app.widget.template.DorriLorDto;

import injection.Provider;
import injection.Providers;

@Instrumented
public final class ServiceUnavailableStoreProvider implements Provider<WidgetStore2<DorriLorDto, DorriLor>> {

    public static WidgetStore2<DorriLorDto, DorriLor> provideStore(
        ServiceUnavailableWidgetStoreModule widgetStoreModule,
        WidgetStoreFactory2 widgetStoreFactory,
        RenderInstructionsDispatcher renderInstructionsDispatcher,
        DtoMapper dtoMapper
    ) {
        // The factory, dispatcher and mapper are passed to createWidgetStore unchanged and in the
        // order received, and the module's result is wrapped with Providers.of.
        return Providers.of(widgetStoreModule.createWidgetStore(widgetStoreFactory, renderInstructionsDispatcher, dtoMapper));
    }
}
