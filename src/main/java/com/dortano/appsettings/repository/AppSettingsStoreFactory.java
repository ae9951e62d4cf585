/*
 * Builds the store keyed by AppSettingsStoreInput that yields AppSettings. Construction is
 * delegated to createStore on the AppSettingsStoreModule instance passed in, not to a singleton,
 * and the result goes through Providers.checkNotNull.
 */
package com.dortano.appsettings.repository;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.appsettings.datasource.file.AppSettingsFileDataSource;
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase;

import app.settings.AppSettings;

import kotlinx.coroutines.CoroutineScope;

import org.mobilenativefoundation.store.store5.j_2;

import requests.AppSettingsRequestContext;

import provision.Provider2;
import provision.Providers;

@Instrumented
public final class AppSettingsStoreFactory
    implements Provider2<j_2<AppSettingsStoreInput, AppSettings>> {

    /**
     * The module is used only as the receiver. The other five arguments are forwarded unchanged
     * and in order, and the request context arrives as an inject.Provider rather than as a
     * resolved AppSettingsRequestContext.
     */
    public static j_2<AppSettingsStoreInput, AppSettings> provideAppSettingsStore(
        AppSettingsStoreModule module,
        inject.Provider<AppSettingsRequestContext> appSettingsRequestContextProvider,
        IsNetworkReconnectedDebounceUseCase isNetworkReconnectedUseCase,
        AppSettingsFileDataSource appSettingsFileDataSource,
        CoroutineScope coroutineScope,
        AppSettingsMapper mapper
    ) {
        return Providers.checkNotNull(module.createStore(
            appSettingsRequestContextProvider,
            isNetworkReconnectedUseCase,
            appSettingsFileDataSource,
            coroutineScope,
            mapper
        ));
    }
}
