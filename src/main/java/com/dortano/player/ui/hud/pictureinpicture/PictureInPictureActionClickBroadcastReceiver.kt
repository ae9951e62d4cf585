/*
 * Receives broadcasts from the picture-in-picture buttons and passes the tapped action to the
 * injected click use case.
 */
package com.dortano.player.ui.hud.pictureinpicture

import android.content.Context
import android.content.Intent
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureClickUseCase
import javax.inject.Inject
import player.pip.PictureInPictureAction

internal class PictureInPictureActionClickBroadcastReceiver : PictureInPictureReceiverBase() {

    @Inject
    lateinit var dispatchPictureInPictureClickEventUseCase: PictureInPictureClickUseCase

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        // Nothing is dispatched when the intent or its action is null, or when the action string
        // matches no PictureInPictureAction.
        intent
            ?.action
            ?.let { action ->
                PictureInPictureAction.fromValue(action)?.let {
                    dispatchPictureInPictureClickEventUseCase(PictureInPictureClickUseCase.Params(it))
                }
            }
    }
}
