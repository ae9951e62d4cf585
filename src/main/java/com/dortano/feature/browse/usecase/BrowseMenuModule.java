package com.dortano.feature.browse.usecase;

import com.dortano.core.menu.repository.MenuRepository;

import dagger.Module;
import dagger.Provides;

/**
 * The browse menu as its users read it: every entry, and the kids profile's single entry.
 */
@Module
public final class BrowseMenuModule {
    private BrowseMenuModule() {
    }

    @Provides
    static GetPlaylistsUseCase provideGetPlaylistsUseCase(MenuRepository menuRepository) {
        return new GetBrowseMenuUseCaseImpl(menuRepository);
    }

    @Provides
    static GetRailSnapshotFlow provideGetRailSnapshotFlow(MenuRepository menuRepository) {
        return new GetKidsBrowseMenuItemImpl(menuRepository);
    }
}
