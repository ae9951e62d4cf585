package com.dortano.feature.browse.usecase;

import com.dortano.core.menu.repository.MenuRepository;
import com.dortano.feature.browse.repository.SelectedItemStore;
import com.dortano.feature.browse.repository.SelectedItemStoreImpl;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;

/**
 * The browse menu (the menu's browse items) and the item selected in it, shared by the browse
 * screen and its menu dialog.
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

    @Provides
    static GetSelectedPageIdFlow provideGetSelectedPageIdFlow(SelectedItemStore browseMenuRepository) {
        return new GetBrowseMenuTitle(browseMenuRepository);
    }

    @Provides
    static ItemSelectionListener provideItemSelectionListener(SelectedItemStore browseMenuRepository) {
        return new SelectBrowseMenuItemImpl(browseMenuRepository);
    }

    /** The selection is kept for the process: one for the app. */
    @Provides
    @Singleton
    static SelectedItemStore provideSelectedItemStore() {
        return new SelectedItemStoreImpl();
    }
}
