package com.dortano.feature.profiles.talvitia.usecases

import app.profile.settings.Persona
import configs.Configs
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import java.time.Instant

/**
 * Shows the notification only when all three hold: the current time is before the configured
 * start, the current Persona is Adult, and it has not been shown yet.
 */
class ShouldShowTalviTiaMigrationNotificationUseCaseImpl(
    /**
     * Platform configurations connection.
     */
    private val configs: Configs,
    /**
     * Returns the current [Persona], or `null` if there is no Persona
     * currently active.
     */
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    /**
     * The [GetTalviTiaMigrationNotificationShownUseCase] used to check
     * if the notification has already been shown.
     */
    private val getTalviTiaMigrationNotificationShownUseCase: GetTalviTiaMigrationNotificationShownUseCase,
) : ShouldShowTalviTiaMigrationNotificationUseCase {

    override suspend operator fun invoke(): Boolean {
        // Once the configured date has been reached, the notification is not
        // shown and nothing else needs to be checked.
        val startDate = configs.get().talviTiaMigrationNotificationStartDate
        // Epoch seconds, so startDate is compared as seconds since 1970 UTC.
        val nowDate = Instant.now().epochSecond
        // Equal counts as reached, so at exactly startDate this returns false.
        if (nowDate >= startDate) {
            return false
        }

        // Are we viewing as the "ADULT" Persona?
        val currentPersona = getCurrentPersonaUseCase()
        // The safe call makes a null Persona compare unequal to Adult and return false.
        if (currentPersona?.type != Persona.PersonaType.Adult) {
            // There is no current Persona, or it is not of type "ADULT".
            return false
        }

        // Check if we've already shown the notification: if we have, don't show
        // it again.
        return !getTalviTiaMigrationNotificationShownUseCase.execute()
    }
}
