package com.dortano.core.versionchange;

import android.content.Context;

import javax.inject.Singleton;

import app.appinfo.DeviceIdentity;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import kotlinx.coroutines.CoroutineScope;

/**
 * The app version change since the last run: the version seen last is kept in a preferences file.
 */
@Module
public final class VersionChangeModule {
    private VersionChangeModule() {
    }

    /** Singleton: the preferences file may have only one DataStore in the process. */
    @Provides
    @Singleton
    static AppVersionStore provideAppVersionStore(@ApplicationContext Context context, DeviceIdentity deviceIdentity) {
        return new AppVersionStoreImpl(VersionChangeStores.Companion.createDataStore(context), deviceIdentity);
    }

    /** Singleton: the change is worked out once per run. */
    @Provides
    @Singleton
    static VersionChangeHandler provideVersionChangeHandler(
            CoroutineScope scope, AppVersionStore appVersionStore, DeviceIdentity deviceIdentity) {
        return new VersionChangeHandlerImpl(scope, appVersionStore, deviceIdentity);
    }
}
