package com.dortano.ui.labels;

import android.content.Context;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

/** The labels' key for a string resource: its entry name in the app's resources. */
@Module
public final class ResourceNameModule {
    private ResourceNameModule() {
    }

    @Provides
    static ResourceNameResolver provideResourceNameResolver(@ApplicationContext Context context) {
        return new ContextResourceNameResolver(context);
    }
}
