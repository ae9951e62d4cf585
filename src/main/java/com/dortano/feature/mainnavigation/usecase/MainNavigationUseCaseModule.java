package com.dortano.feature.mainnavigation.usecase;

import navigation2.LabelledNavigationItems;
import com.dortano.ui.labels.Labels;
import com.dortano.feature.mainnavigation.repository.NavigationEventChannelImpl;
import app.features.FeatureFlags;
import com.dortano.core.menu.repository.MenuRepository;
import com.dortano.feature.account.usecase.HasDownloadsEntitlementUseCase;
import com.dortano.feature.browse.usecase.MainBottomNavigationTriggerEventUseCaseImpl;
import com.dortano.feature.mainnavigation.repository.NavigationEventChannel;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import navigation2.NavigationItemsProvider;

/**
 * The main screen's tabs (from the menu) and the bottom navigation's events.
 */
@Module
public final class MainNavigationUseCaseModule {
    private MainNavigationUseCaseModule() {
    }

    @Provides
    static MainNavigationUseCase provideMainNavigationUseCase(FeatureFlags featureFlags, MenuRepository menuRepository, NavigationItemsProvider bottomMenuItemFactory, HasDownloadsEntitlementUseCase hasDownloadEntitlementUseCase) {
        return new GetMainNavigationUseCaseImpl(featureFlags, menuRepository, bottomMenuItemFactory, hasDownloadEntitlementUseCase);
    }

    @Provides
    static MainBottomNavigationTriggerEventUseCase provideMainBottomNavigationTriggerEventUseCase(NavigationEventChannel mainBottomNavigationEventsRepository) {
        return new MainBottomNavigationTriggerEventUseCaseImpl(mainBottomNavigationEventsRepository);
    }

    @Provides
    static NavigationItemsProvider provideNavigationItemsProvider(Labels labels) {
        return new LabelledNavigationItems(labels);
    }

    /** One stream for the app: the main screen sends the events its tab screens observe. */
    @Provides
    @Singleton
    static NavigationEventChannel provideNavigationEventChannel() {
        return new NavigationEventChannelImpl();
    }

    @Provides
    static MainBottomNavigationEventsUseCase provideMainBottomNavigationEventsUseCase(NavigationEventChannel mainBottomNavigationEventsRepository) {
        return new MainBottomNavigationEventsUseCaseImpl(mainBottomNavigationEventsRepository);
    }
}
