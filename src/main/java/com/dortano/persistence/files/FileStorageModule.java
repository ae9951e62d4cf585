package com.dortano.persistence.files;

import com.dortano.core.coroutines.DispatcherProvider;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import kotlinx.serialization.json.Json;

/**
 * JSON files on the platform file system: {@link JsonObjectFileStorage} with the app's Json.
 */
@Module
public final class FileStorageModule {
    private FileStorageModule() {
    }

    @Provides
    @Singleton
    static JsonObjectStorage provideJsonObjectStorage(DispatcherProvider dispatcherProvider, Json json) {
        return new JsonObjectFileStorage(dispatcherProvider, FileSystemProvider.INSTANCE.getFileSystem(), json);
    }
}
