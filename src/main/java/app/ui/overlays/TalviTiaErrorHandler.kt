/*
 * Reacts to player errors by type. TalviTia errors show a content-limit notification and report an
 * exceeded event. Asset-not-downloaded errors show an in-app notification, and every other error
 * type is ignored.
 */
package app.ui.overlays

import app.playererror.PlayerError
import app.playererror.PlayerErrorType
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.usecase.ShowInAppNotificationUseCase
import app.inappnotification.ui.ContentLimitNotifier
import app.talvitia.SendTalviTiaExceededEvent

/**
 * Handles maturity rating and asset not downloaded player errors
 */
class TalviTiaErrorHandler(
    private val talviTiaInAppNotificationEmitter: ContentLimitNotifier,
    private val assetNotDownloadedPlayerErrorInAppNotificationEmitter: ShowInAppNotificationUseCase,
    private val sendTalviTiaExceededEvent: SendTalviTiaExceededEvent
) {
    /**
     * Handle a new player error
     */
    fun handlePlayerError(playerError: PlayerError, coreSessionItem: CoreSessionItem?) {
        when (playerError.errorType) {
            PlayerErrorType.TalviTia -> {
                talviTiaInAppNotificationEmitter.showContentExceedsLimitNotification()
                // The notification is shown even without a session item; only the event needs one,
                // and it is skipped when the item is null.
                coreSessionItem?.let { sessionItem ->
                    sendTalviTiaExceededEvent(SendTalviTiaExceededEvent.Params(sessionItem))
                }
            }
            PlayerErrorType.AssetIsNotDownloaded -> {
                assetNotDownloadedPlayerErrorInAppNotificationEmitter.show()
            }
            else -> {}
        }
    }
}
