package com.dortano.feature.profiles.talvitia.usecases

import com.dortano.feature.profiles.talvitia.repository.TalviTiaMigrationNotificationRepository

/**
 * Reads the shown flag from the repository; it holds no state of its own.
 */
class GetTalviTiaMigrationNotificationShownUseCaseImpl(
    /**
     * The [TalviTiaMigrationNotificationRepository] used to check if the
     * notification has been shown or not.
     */
    private val talviTiaMigrationNotificationRepository: TalviTiaMigrationNotificationRepository,
) : GetTalviTiaMigrationNotificationShownUseCase {

    /**
     * Returns true once setAsShown has been recorded, so callers can skip the notification.
     */
    override suspend operator fun invoke(): Boolean {
        return talviTiaMigrationNotificationRepository.hasNotificationBeenShown()
    }
}
