package com.dortano.feature.abtesting;

import com.dortano.feature.abtesting.appsettings.AbConfigsSourceImpl;
import com.dortano.feature.abtesting.store.BelnoVanFileStore;
import com.dortano.feature.abtesting.store.BelnoVanFileStoreImpl;
import com.dortano.persistence.files.DirectoryProvider;
import com.dortano.persistence.files.JsonObjectStorage;

import javax.inject.Singleton;

import app.state2.ProfileMapSourceA;
import dagger.Module;
import dagger.Provides;
import kotlinx.serialization.json.Json;

/**
 * The A/B experience: its file cache, and the config section of the cached experience as one of
 * the app's configuration sources.
 */
@Module
public final class AbTestingModule {
    private AbTestingModule() {
    }

    /** Singleton: one in-memory copy of the cached experience for the whole app. */
    @Provides
    @Singleton
    static BelnoVanFileStore provideBelnoVanFileStore(JsonObjectStorage storage, DirectoryProvider directoryProvider) {
        return new BelnoVanFileStoreImpl(storage, directoryProvider);
    }

    /** The config section of the cached A/B experience. */
    @Provides
    static ProfileMapSourceA provideAbConfigsSource(BelnoVanFileStore belnoVanFileStore, Json json) {
        return new AbConfigsSourceImpl(belnoVanFileStore, json);
    }
}
