package app.ui;

import configs.Configs;
import inappnotifications.NotificationController;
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

    @Provides
    static PersonaNotifier providePersonaNotifier(Configs configs, NotificationController inAppNotificationEvents) {
        return new PersonaInAppNotifier(configs, inAppNotificationEvents);
    }
}
