package com.galratec.feature.privacyagreement.impl.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.widget.store.WidgetStore2;
import com.dortano.core.widget.store.WidgetStoreFactory2;

import app.content2.ContentRepository;

import app.widget.template.DorriLorDto;

import app.browse.mapper.DtoMapper;

import app.navigation.route.DorriLor;

import dagger.internal.Preconditions;

@Instrumented
public final class PrivacyAgreementStoreFactory implements zm0.c_2<WidgetStore2<DorriLorDto, DorriLor>> {
    // Obtains the widget store from the module and passes it through Preconditions.checkNotNullFromProvides.
    public static WidgetStore2<DorriLorDto, DorriLor> provideWidgetStore(PrivacyAgreementWidgetStoreModule privacyAgreementWidgetStoreModule, WidgetStoreFactory2 widgetStoreFactory2, ContentRepository contentRepository, DtoMapper dtoMapper) {
        // The widget store is built by the module from the factory, repository and mapper, and
        // that result is returned after passing through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(privacyAgreementWidgetStoreModule.createWidgetStore(widgetStoreFactory2, contentRepository, dtoMapper));
    }
}
