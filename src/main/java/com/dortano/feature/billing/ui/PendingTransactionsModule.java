/*
 * One unscoped provider builds the emitter from three inputs: the pending-transaction check, the
 * in-app notification event channel it posts to, and the labels used for the notification text.
 */
package com.dortano.feature.billing.ui;

import com.dortano.feature.billing.usecase.CheckAndProcessPendingTransactionsUseCase;
import com.dortano.ui.labels.Labels;
import dagger.Module;
import dagger.Provides;
import notificationevents.InAppNotificationEvents;

/** Binds the pending-transactions check that the start-up screen runs and reports as in-app notifications. */
@Module
public final class PendingTransactionsModule {
    private PendingTransactionsModule() {
    }

    @Provides
    static PendingTransactionsEmitter providePendingTransactionsEmitter(
            CheckAndProcessPendingTransactionsUseCase checkAndProcessPendingTransactionsUseCase,
            InAppNotificationEvents inAppNotificationEvents, Labels labels) {
        // The implementation is returned as the PendingTransactionsEmitter interface, so its
        // injectors depend only on that interface. It is rebuilt on each injection.
        return new PendingTransactionsNotificationsEmitterImpl(checkAndProcessPendingTransactionsUseCase,
                inAppNotificationEvents, labels);
    }
}
