package com.dortano.store.amazon.advertising;

import advertising.prefs.AdvertisingIdProvider;
import android.content.Context;
import com.dortano.core.coroutines.DispatcherProvider;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

/** Binds the implementations of this package that the application's component hands on. */
@Module
public final class AdvertisingModule {
    private AdvertisingModule() {
    }

    @Provides
    static AdvertisingIdProvider provideAdvertisingIdProvider(@ApplicationContext Context context,
            DispatcherProvider dispatcherProvider) {
        return new AdvertisingInfoProviderImpl(context, dispatcherProvider);
    }
}
