/*
 * Both providers are singletons. The widget store built from the shared WidgetStoreFactory2 is
 * therefore the one instance that the repository reads, together with Configs, for the whole
 * process.
 */
package com.dortano.feature.bellero.repository;

import com.dortano.core.widget.store.WidgetStore2;
import com.dortano.core.widget.store.WidgetStoreFactory2;
import com.dortano.feature.bellero.store.BelleRoWidgetStoreCreator;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import ratings2.BelleRo;
import widget.dto.BelleRoDto;

/** The rating logos' repository and the widget store it reads (one store per application, like the app logos'). */
@Module
public final class BelleRoRepositoryModule {
    private BelleRoRepositoryModule() {
    }

    @Provides
    @Singleton
    static BelleRoRepository provideBelleRoRepository(Configs configs,
            WidgetStore2<BelleRoDto, BelleRo> belleRoWidgetStore) {
        // The repository is handed the singleton store below, so any cache that the store holds is
        // shared by every caller of the repository.
        return new BelleRoRepositoryImpl(configs, belleRoWidgetStore);
    }

    @Provides
    @Singleton
    static WidgetStore2<BelleRoDto, BelleRo> provideBelleRoWidgetStore(WidgetStoreFactory2 widgetStoreFactory) {
        // The creator fixes the serializer, the mapper and on-disk persistence. This provider only
        // supplies the factory.
        return new BelleRoWidgetStoreCreator().createStore(widgetStoreFactory);
    }
}
