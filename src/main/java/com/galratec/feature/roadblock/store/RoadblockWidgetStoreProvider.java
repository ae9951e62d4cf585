/*
 * Static factory for the roadblock widget store, which takes RoadblockOffersInput, maps
 * DorriLorDto values and yields DorriLor. It hands the widget store factory, the
 * render-instructions dispatcher and the DTO mapper to RoadblockBraviLorStoreModule.
 */
package com.galratec.feature.roadblock.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.widget.store.WidgetStore;
import com.dortano.core.widget.store.WidgetStoreFactory;

import app.browse.mapper.DtoMapper;
import app.navigation.route.DorriLor;
import app.network.di.RenderInstructionsDispatcher;
import app.widget.template.DorriLorDto;

import injection.Provider;
import injection.Providers;

@Instrumented
public final class RoadblockWidgetStoreProvider implements Provider<WidgetStore<RoadblockOffersInput, DorriLorDto, DorriLor>> {

    public static WidgetStore<RoadblockOffersInput, DorriLorDto, DorriLor> provideWidgetStore(
        RoadblockBraviLorStoreModule roadblockModule, WidgetStoreFactory widgetStoreFactory,
        RenderInstructionsDispatcher renderInstructionsDispatcher,
        DtoMapper dtoMapper) {
        // The module decides how the factory, dispatcher and mapper are combined; this method adds
        // nothing but the Providers.of wrapper around the result.
        return Providers.of(roadblockModule.provideRoadblockWidgetStore(widgetStoreFactory, renderInstructionsDispatcher, dtoMapper));
    }
}
