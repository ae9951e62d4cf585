package com.dortano.feature.template.repository;

import app.browse.mapper.DefaultPageMapper;
import app.widget.template2.AlriVanStores;
import com.dortano.core.widget.store.WidgetStoreFactory2;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;

/**
 * The template repository: template widgets read by slug through the widget store, mapped for the
 * legacy template screens; it also keeps the flag a completed sign-up sets.
 */
@Module
public final class TemplateRepositoryModule {
    private TemplateRepositoryModule() {
    }

    @Provides
    @Singleton
    static TemplateRepository provideTemplateRepository(WidgetStoreFactory2 widgetStoreFactory) {
        return new TemplateRepositoryImpl(new AlriVanStores().createStore(widgetStoreFactory, new DefaultPageMapper()));
    }
}
