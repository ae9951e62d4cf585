package com.dortano.feature.downloads.ui.notification;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.dortano.core.lifecycle.app.AppLifecycleDependenciesFactory;
import com.dortano.feature.account.wifisettings.AccountWifiSettings;
import com.dortano.feature.account.wifisettings.AccountWifiSettingsManagerImpl;
import com.dortano.feature.downloads.DownloadRepository;
import com.dortano.legacy.deeplinks.usecase.DeeplinkNodeUriUseCase;
import com.dortano.legacy.monolith.downloads.DownloadsConfigurationImpl;
import com.dortano.legacy.monolith.downloads.IntentProvider;
import com.dortano.persistence.image.ImageDiskStorage;
import com.dortano.ui.labels.Labels;
import com.galratec.navigation.ui.navigator.MainNavigationIntentFactory;
import com.dortano.player.usecase.GetIntegerUseCase;
import com.dortano.player.usecase.download.MaxDownloadsUseCase;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import kotlinx.coroutines.CoroutineScope;
import app.features.FeatureFlags;
import configs.Configs;
import downloadsconfig.DownloadsConfiguration;
import inappnotifications.NotificationController;
import app.download.metadata.DownloadMetadataConverter;
import app.downloads.notification.DownloadsNotificationIntentProvider;
import app.download.metadata.JsonDownloadMetadataConverter;
import app.notify.DownloadsTabPendingIntentProvider;
import kotlinx.serialization.json.Json;
import prefs.DataStoreProvider;
import prefs.PreferencesProvider;

/**
 * What the downloads handler ({@link DownloadsConfigurationHandler}) looks up: the user's
 * wifi-only choice, the most concurrent downloads among them, and the builder of their
 * notifications.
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

    @Provides
    static DownloadsNotificationBuilder downloadsNotificationBuilder(@ApplicationContext Context context, Labels labels,
            DownloadsConfiguration downloadsConfiguration, DownloadMetadataConverter downloadMetadataConverter) {
        return new DownloadsNotificationBuilderImpl(context, labels, downloadsConfiguration, downloadMetadataConverter);
    }

    /** The intents a notification opens: the downloads tab, or the downloaded item's playback deeplink. */
    @Provides
    static DownloadsConfiguration downloadsConfiguration(DeeplinkNodeUriUseCase buildDeeplinkUseCase,
            IntentProvider downloadsIntentProvider) {
        return new DownloadsConfigurationImpl(buildDeeplinkUseCase, downloadsIntentProvider);
    }

    /** Reads the metadata that the SDK keeps with each download (JSON, with its images kept on disk). */
    @Provides
    static DownloadMetadataConverter downloadMetadataConverter(Json json, ImageDiskStorage imageDiskStorage) {
        return new JsonDownloadMetadataConverter(json, imageDiskStorage);
    }

    /** The downloads tab's intent, through the app's main navigation. */
    @Provides
    static IntentProvider downloadsIntentProvider(@ApplicationContext Context context, FeatureFlags featureFlags) {
        return new MainNavigationIntentFactory(context, featureFlags);
    }

    /** The pending intent of the downloads notifications' "view downloads" action: the downloads tab. */
    @Provides
    static DownloadsTabPendingIntentProvider downloadsTabPendingIntentProvider(@ApplicationContext Context context,
            IntentProvider downloadsIntentProvider) {
        return new DownloadsNotificationIntentProvider(context, downloadsIntentProvider);
    }

    /**
     * The activities' observer of the downloads' errors: each error is shown as an in-app notification
     * while the activity is started. Unscoped: each activity creation takes a new one.
     */
    @Provides
    static DownloadsNotificationLifecycleObserver downloadsNotificationLifecycleObserver(
            @ApplicationContext Context context, NotificationController notificationController,
            DownloadRepository downloadRepository, DownloadsTabPendingIntentProvider downloadsTabPendingIntentProvider) {
        return new DownloadsNotificationLifecycleObserver(context, notificationController, downloadRepository,
                downloadsTabPendingIntentProvider, AppLifecycleDependenciesFactory.INSTANCE.createDependencies(context));
    }
}
