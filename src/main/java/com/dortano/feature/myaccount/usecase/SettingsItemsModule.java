/*
 * Provides GetSettingsItemsUseCase as GetMyAccountSettingsUseCaseImpl, passing the menu
 * repository, labels, public profile use case, device identity, wifi settings and configs straight
 * through without building anything itself. The binding is unscoped, so each injection gets a new
 * use case.
 */
package com.dortano.feature.myaccount.usecase;

import app.appinfo.DeviceIdentity;
import com.dortano.core.menu.repository.MenuRepository;
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2;
import com.dortano.feature.account.wifisettings.AccountWifiSettings;
import com.dortano.ui.labels.Labels;

import configs.Configs;
import dagger.Module;
import dagger.Provides;

/** The settings list (the menu's account group), as the settings screen's view model reads it. */
@Module
public final class SettingsItemsModule {
    private SettingsItemsModule() {
    }

    @Provides
    static GetSettingsItemsUseCase provideGetSettingsItemsUseCase(MenuRepository menuRepository, Labels labels,
            GetPublicProfileUseCase2 getPublicProfileUseCase, DeviceIdentity applicationInfo,
            AccountWifiSettings accountWifiSettingsManager, Configs configs) {
        return new GetMyAccountSettingsUseCaseImpl(menuRepository, labels, getPublicProfileUseCase, applicationInfo,
                accountWifiSettingsManager, configs);
    }
}
