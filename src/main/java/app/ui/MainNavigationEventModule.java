package app.ui;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The main navigation's destination channel.
 */
@Module
public final class MainNavigationEventModule {
    private MainNavigationEventModule() {
    }

    /** Singleton: every sender and the main screen that receives share one channel. */
    @Provides
    @Singleton
    static MainNavigationEventSource provideMainNavigationEventSource() {
        return new MainNavigationEventChannel();
    }
}
