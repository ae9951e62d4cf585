package com.dortano.feature.profiles.talvitia.usecases;

import maturitynotification.TalviTiaInAppNotifier;
import maturitynotification.TalviTiaInAppNotificationEmitter;
import inappnotifications.NotificationController;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.talvitia.repository.TalviTiaMigrationNotificationRepository;
import configs.Configs;
import dagger.Module;
import dagger.Provides;

/**
 * Whether the maturity-rating migration notification is due, and marking it shown.
 */
@Module
public final class TalviTiaNotificationModule {
    private TalviTiaNotificationModule() {
    }

    @Provides
    static SetTalviTiaMigrationNotificationShownUseCase provideSetTalviTiaMigrationNotificationShownUseCase(TalviTiaMigrationNotificationRepository talviTiaMigrationNotificationRepository) {
        return new SetTalviTiaMigrationNotificationShownUseCaseImpl(talviTiaMigrationNotificationRepository);
    }

    @Provides
    static ShouldShowTalviTiaMigrationNotificationUseCase provideShouldShowTalviTiaMigrationNotificationUseCase(Configs configs, GetCurrentPersonaUseCase getCurrentPersonaUseCase, GetTalviTiaMigrationNotificationShownUseCase getTalviTiaMigrationNotificationShownUseCase) {
        return new ShouldShowTalviTiaMigrationNotificationUseCaseImpl(configs, getCurrentPersonaUseCase, getTalviTiaMigrationNotificationShownUseCase);
    }

    @Provides
    static GetTalviTiaMigrationNotificationShownUseCase provideGetTalviTiaMigrationNotificationShownUseCase(TalviTiaMigrationNotificationRepository talviTiaMigrationNotificationRepository) {
        return new GetTalviTiaMigrationNotificationShownUseCaseImpl(talviTiaMigrationNotificationRepository);
    }

    @Provides
    static TalviTiaMigrationNotificationRepository provideTalviTiaMigrationNotificationRepository(DataStore<Preferences> dataStore) {
        return new TalviTiaMigrationNotificationRepository(dataStore);
    }

    @Provides
    static TalviTiaInAppNotificationEmitter provideTalviTiaInAppNotificationEmitter(NotificationController inAppNotificationEvents) {
        return new TalviTiaInAppNotifier(inAppNotificationEvents);
    }
}
