/*
 * Dagger module that builds the signed-in notice's handler from the application context and scope,
 * the configuration, analytics, labels, the notification controller and two use cases. One use
 * case decides whether the notice is due and the other marks it shown.
 */
package com.galratec.feature.hba.ui;

import android.content.Context;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.ui.labels.Labels;
import com.galratec.feature.hba.repository.HbaNotificationRepository;
import com.galratec.feature.hba.usecase.MarkHbaSignedInNotificationShownUseCase;
import com.galratec.feature.hba.usecase.MarkHbaSignedInNotificationShownUseCaseImpl;
import com.galratec.feature.hba.usecase.ShouldShowHbaSignedOutNotificationUseCase;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import inappnotifications.NotificationController;
import kotlinx.coroutines.CoroutineScope;

/** The home-based authentication's signed-in notice, which Who's Watching shows when its route asks. */
@Module
public final class HbaNotificationModule {
    /**
     * Only static providers, so no instance is needed.
     */
    private HbaNotificationModule() {
    }

    @Provides
    static HbaSignInNotificationHandler provideHbaSignInNotificationHandler(@ApplicationContext Context context,
            CoroutineScope applicationScope, Configs configs, AnalyticsListener analytics, Labels labels,
            NotificationController inAppNotificationEvents,
            ShouldShowHbaSignedOutNotificationUseCase shouldShowHbaSignedInNotificationUseCase,
            MarkHbaSignedInNotificationShownUseCase markHbaSignedInNotificationShownUseCase) {
        // Unscoped, so each injection gets a new handler, while the notification repository behind
        // its use cases is the singleton from HbaUseCaseModule.
        return new HbaSignInNotificationHandlerImpl(context, applicationScope, configs, analytics, labels,
                inAppNotificationEvents, shouldShowHbaSignedInNotificationUseCase,
                markHbaSignedInNotificationShownUseCase);
    }

    @Provides
    static MarkHbaSignedInNotificationShownUseCase provideMarkHbaSignedInNotificationShownUseCase(
            HbaNotificationRepository repository) {
        // Takes that same singleton repository as the should-show check.
        return new MarkHbaSignedInNotificationShownUseCaseImpl(repository);
    }
}
