package app.player

import app.playererror.PlayerError
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.galratec.feature.sportsconsent.SportsLeague
import com.galratec.player.ui.sportsconsent.SportsConsentManager
import consent.SportsConsentEmitter
import inappnotification.PlayerErrorInAppNotificationEmitterDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import logging.Log2

/*
 * Minimal parts of the legacy player view whose full implementations are of another generation
 * (README, Playback): the player's sports consent manager (its prompt over the player's ad, HUD and
 * scrubbing states), the consent prompt's in-app notification, and the in-app notification of a
 * player error the view leaves unshown.
 */

/** No league asks for consent in the legacy player view: the prompt is never shown. */
internal class NoPromptSportsConsentManager : SportsConsentManager {
    override fun observeVisibility(): Flow<Boolean> = flowOf(false)

    override suspend fun showConsent() = Unit

    override suspend fun acceptConsent() = Unit

    override suspend fun dismiss(isManuallyDismissed: Boolean) = Unit

    override fun isConsentRequired(): Boolean = false

    /** Read only while the prompt is visible, which it never is. */
    override fun getConfig(): SportsLeague = error("No sports league asks for consent in the player view")
}

/** The prompt is never asked for (see [NoPromptSportsConsentManager]); hiding has nothing to hide. */
internal class NoPromptSportsConsentEmitter : SportsConsentEmitter {
    override fun show(
        sportsLeague: SportsLeague,
        onAccept: () -> Unit,
        onReject: () -> Unit,
        onManualDismiss: () -> Unit,
        onAutoDismiss: () -> Unit,
    ) = error("No sports league asks for consent in the player view")

    override fun hide(sportsLeague: SportsLeague?) = Unit
}

/** The player error is logged, with its item's id, in place of an in-app notification. */
internal class LoggingPlayerErrorDispatcher : PlayerErrorInAppNotificationEmitterDispatcher {
    override fun dispatch(playerError: PlayerError, coreSessionItem: CoreSessionItem?) {
        Log2.warn { "Player error ${playerError.errorCode} (${playerError.errorType}) on ${coreSessionItem?.contentId}" }
    }
}

/**
 * The enriched errors' widget store is read through library internals (README, Playback): no error
 * is enriched, so the player shows its error catalogue's texts.
 */
internal class NoEnrichedErrorsRepository : com.dortano.feature.errorenrichment.repository.ErrorEnrichmentRepository {
    override fun getEnrichedErrors(strategy: datastore.FetchMode): Flow<app.errors.EnrichedErrors> =
        flowOf(app.errors.EnrichedErrors())
}
