package com.dortano.feature.downloads.ui.notification;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.dortano.feature.account.wifisettings.AccountWifiSettings;
import com.dortano.feature.account.wifisettings.AccountWifiSettingsManagerImpl;
import com.dortano.player.usecase.GetIntegerUseCase;
import com.dortano.player.usecase.download.MaxDownloadsUseCase;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import kotlinx.coroutines.CoroutineScope;
import configs.Configs;
import prefs.DataStoreProvider;
import prefs.PreferencesProvider;

/**
 * What the downloads handler ({@link DownloadsConfigurationHandler}) looks up: the user's
 * wifi-only choice and the most concurrent downloads among them.
 */
@Module
public final class DownloadsNotificationModule {
    private DownloadsNotificationModule() {
    }

    @Provides
    @Singleton
    static AccountWifiSettings accountWifiSettings(CoroutineScope applicationScope, DataStore<Preferences> dataStore) {
        return new AccountWifiSettingsManagerImpl(applicationScope, dataStore);
    }

    /** The most downloads the SDK runs at once, from the app configuration's downloads section. */
    @Provides
    static GetIntegerUseCase maxConcurrentDownloads(Configs configs) {
        return new MaxDownloadsUseCase(configs);
    }

    /** The app's main preferences store; one instance per process, as DataStore requires. */
    @Provides
    @Singleton
    static DataStore<Preferences> mainPreferences(@ApplicationContext Context context) {
        return DataStoreProvider.a(new PreferencesProvider(), context);
    }
}
