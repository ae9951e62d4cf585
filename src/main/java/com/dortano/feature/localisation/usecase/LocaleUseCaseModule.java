/*
 * Supplies the locale use cases and an event handler built from the notification controller, the
 * reset notifications and analytics; none is scoped. HandleLocaleChangeUseCase ties the pieces
 * together from the locale flow, the active locale, the labels-and-locale update and the UI reset
 * navigator.
 */
package com.dortano.feature.localisation.usecase;

import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.localisation.repository.LocaleRepository;
import com.dortano.feature.localisation.ResetNotifications;
import com.dortano.feature.localisation.ResetUiNavigator;
import dagger.Module;
import dagger.Provides;
import inappnotifications.NotificationController;

/** Clears the current persona's locale (sign-out) and tells the user of a territory change. */
@Module
public final class LocaleUseCaseModule {
    private LocaleUseCaseModule() {
    }

    /**
     * GetLocalisationUseCase is bound to the clear-locale implementation over the shared
     * LocaleRepository.
     */
    @Provides
    static GetLocalisationUseCase provideGetLocalisationUseCase(LocaleRepository localeRepository) {
        return new ClearLocaleForCurrentPersonaUseCaseImpl(localeRepository);
    }

    @Provides
    static LocaleEventHandler provideLocaleEventHandler(NotificationController notification,
            ResetNotifications notificationProvider, AnalyticsListener analytics) {
        return new LocaleEventHandlerImpl(notification, notificationProvider, analytics);
    }

    /**
     * A new ResetNotifications for each injection, which the event handler above receives.
     */
    @Provides
    static ResetNotifications provideResetNotifications() {
        return new ResetNotifications();
    }

    /**
     * Each collaborator arrives from its own binding, so the active locale read and the labels
     * update use the same LocaleRepository behind them.
     */
    @Provides
    static HandleLocaleChangeUseCase provideHandleLocaleChangeUseCase(LocaleFlowUseCase localeFlowUseCase,
            GetActiveLocaleUseCase getActiveLocaleUseCase,
            UpdateLabelsAndActiveLocaleUseCase updateLabelsAndActiveLocaleUseCase, ResetUiNavigator resetUiNavigator) {
        return new HandleLocaleChangeUseCaseImpl(localeFlowUseCase, getActiveLocaleUseCase,
                updateLabelsAndActiveLocaleUseCase, resetUiNavigator);
    }
}
