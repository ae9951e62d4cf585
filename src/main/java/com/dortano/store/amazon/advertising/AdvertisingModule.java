/*
 * Dagger module that provides the advertising id provider, built on the application context and
 * the dispatcher provider.
 */
package com.dortano.store.amazon.advertising;

import advertising.prefs.AdvertisingIdProvider;
import android.content.Context;
import com.dortano.core.coroutines.DispatcherProvider;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

/** The device's advertising id and ad-tracking limit, read from the system settings. */
@Module
public final class AdvertisingModule {
    private AdvertisingModule() {
    }

    /**
     * The application context is passed, so the provider holds no activity; the method is
     * unscoped, so each injection builds a new instance.
     */
    @Provides
    static AdvertisingIdProvider provideAdvertisingIdProvider(@ApplicationContext Context context,
            DispatcherProvider dispatcherProvider) {
        return new AdvertisingInfoProviderImpl(context, dispatcherProvider);
    }
}
