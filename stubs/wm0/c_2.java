// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the module
// that hands the application's context to the application component.
package wm0;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

@Module
public final class c_2 {
    private final Context applicationContext;

    public c_2(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Provides
    @ApplicationContext
    Context provideContext() {
        return applicationContext;
    }

    @Provides
    Application provideApplication() {
        return (Application) applicationContext.getApplicationContext();
    }
}
