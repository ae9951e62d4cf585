/*
 * Builds the chain from widget store to use case: a WidgetStore2 made by
 * SettingsHelpWidgetStoreCreator from the injected factory, a SettingsRepositoryImpl over that
 * store, and GetHelpWidgetItemsUseCaseImpl over the repository. None of the bindings is scoped, so
 * each injected use case gets a new repository and a new store.
 */
package com.dortano.feature.myaccount.usecase;

import app.settings3.SettingsHelpWidget;
import com.dortano.core.widget.store.WidgetStore2;
import com.dortano.feature.myaccount.repository.SettingsRepository;
import com.dortano.feature.myaccount.repository.SettingsRepositoryImpl;
import com.dortano.core.widget.store.WidgetStoreFactory2;
import com.dortano.feature.myaccount.repository.SettingsHelpWidgetStoreCreator;
import dagger.Module;
import dagger.Provides;
import widget.dto.SettingsHelpWidgetDto;

/**
 * Binds the settings help widget items use case that the settings list widget view model takes,
 * and the repository it reads the help widget through.
 */
@Module
public final class HelpWidgetModule {
    private HelpWidgetModule() {
    }

    @Provides
    static GetHelpWidgetItemsUseCase provideGetHelpWidgetItemsUseCase(SettingsRepository repository) {
        return new GetHelpWidgetItemsUseCaseImpl(repository);
    }

    @Provides
    static SettingsRepository provideSettingsRepository(WidgetStore2<SettingsHelpWidgetDto,
            SettingsHelpWidget> settingsHelpWidgetStore) {
        return new SettingsRepositoryImpl(settingsHelpWidgetStore);
    }

    @Provides
    static WidgetStore2<SettingsHelpWidgetDto, SettingsHelpWidget> provideSettingsHelpWidgetStore(
            WidgetStoreFactory2 widgetStoreFactory) {
        // The creator has no state and is built per call; the store it returns decodes
        // SettingsHelpWidgetDto and is created with persist set to false.
        return new SettingsHelpWidgetStoreCreator().createStore(widgetStoreFactory);
    }
}
