package com.dortano.feature.profiles.talvitia.usecases

import com.dortano.feature.profiles.talvitia.repository.TalviTiaMigrationNotificationRepository

/**
 * Records through the repository that the notification has been shown, which turns later Get
 * checks to true.
 */
class SetTalviTiaMigrationNotificationShownUseCaseImpl(
    /**
     * The [TalviTiaMigrationNotificationRepository] used to register that the
     * notification has been shown.
     */
    private val talviTiaMigrationNotificationRepository: TalviTiaMigrationNotificationRepository,
) : SetTalviTiaMigrationNotificationShownUseCase {

    /**
     * Once called, the Should check returns false for as long as the repository keeps the flag.
     */
    override suspend operator fun invoke() {
        talviTiaMigrationNotificationRepository.setAsShown()
    }
}
