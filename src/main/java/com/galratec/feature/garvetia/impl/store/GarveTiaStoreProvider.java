/*
 * Exposes a static factory that hands a WidgetStoreFactory2, a ViewingPinDataSource and a
 * DtoMapper to GarveTiaWidgetStoreModule and returns the WidgetStore2 typed on DorriLorDto and
 * DorriLor that it builds.
 */
package com.galratec.feature.garvetia.impl.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.widget.store.WidgetStore2;
import com.dortano.core.widget.store.WidgetStoreFactory2;

import app.browse.mapper.DtoMapper;
import app.navigation.route.DorriLor;
import app.widget.template.DorriLorDto;

import dagger.internal.Preconditions;

import pin.ViewingPinDataSource;

import zm0.c_2;

@Instrumented
public final class GarveTiaStoreProvider implements c_2<WidgetStore2<DorriLorDto, DorriLor>> {
    /**
     * A null from the module becomes a NullPointerException here, so callers never receive a null
     * store.
     */
    public static WidgetStore2<DorriLorDto, DorriLor> createStore(GarveTiaWidgetStoreModule module, WidgetStoreFactory2 factory, ViewingPinDataSource dataSource, DtoMapper mapper) {
        // The module's result passes through Preconditions.checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(module.provideGarveTiaWidgetStore(factory, dataSource, mapper));
    }
}
