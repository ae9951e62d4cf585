package notificationevents;

import dagger.Module;
import dagger.Provides;
import inappnotifications.NotificationController;

/** Binds the in-app notification events to the app's notification controller. */
@Module
public final class InAppNotificationEventsModule {
    private InAppNotificationEventsModule() {
    }

    @Provides
    static InAppNotificationEvents provideInAppNotificationEvents(NotificationController notificationController) {
        return new NotificationControllerInAppNotificationEvents(notificationController);
    }
}
