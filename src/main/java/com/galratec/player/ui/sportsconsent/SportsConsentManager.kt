package com.galratec.player.ui.sportsconsent

import com.galratec.feature.sportsconsent.SportsLeague
import kotlinx.coroutines.flow.Flow

/**
 * Interface for managing the sports consent dialog visibility.
 */
interface SportsConsentManager {

    /**
     * Observe the consent dialog visibility state.
     *
     * @return A [Flow] emitting `true` when the consent dialog should be shown,
     *         `false` when it should be hidden
     */
    fun observeVisibility(): Flow<Boolean>

    /**
     * Trigger the consent dialog to be shown.
     */
    suspend fun showConsent()

    /**
     * User has accepted the consent terms.
     */
    suspend fun acceptConsent()

    /**
     * Dismiss the consent dialog without accepting.
     *
     * @param isManuallyDismissed whether the user dismissed the dialog manually
     */
    suspend fun dismiss(isManuallyDismissed: Boolean)

    /**
     * Check if consent has not been given yet.
     *
     * @return `true` if the user has not given consent
     */
    fun isConsentRequired(): Boolean

    /**
     * Get the configuration for the sports consent dialog.
     */
    fun getConfig(): SportsLeague
}
