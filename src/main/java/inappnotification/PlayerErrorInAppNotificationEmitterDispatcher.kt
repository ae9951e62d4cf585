package inappnotification

import app.playererror.PlayerError
import com.dortano.player.legacy.model.session.CoreSessionItem

/** Hands a player error that was left unshown to the app's in-app notifications, with its item. */
interface PlayerErrorInAppNotificationEmitterDispatcher {
    fun dispatch(playerError: PlayerError, coreSessionItem: CoreSessionItem?)
}
