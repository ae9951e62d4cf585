/*
 * Builds the Android picture-in-picture RemoteAction buttons for rewind, pause, resume and fast
 * forward, and each button fires a broadcast to PictureInPictureActionClickBroadcastReceiver. The
 * four actions are built lazily, once each, from a shared receiver Intent and are then reused.
 * buildActions picks which of them to include from a PictureInPictureButtonsState and keeps them
 * in a fixed left-to-right order.
 */
package com.dortano.player.ui.hud.pictureinpicture

import android.app.PendingIntent
import android.app.RemoteAction
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import com.dortano.player.ui.PlayerDrawableIds
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import player.pip.PictureInPictureAction

internal class PictureInPictureActionBuilder(
    private val context: Context,
    private val labels: Labels
) {

    companion object {

        private const val REQUEST_CODE = 192939
        private const val NUMBER_OF_SECONDS_PLACEHOLDER = "NUMBER_OF_SECONDS"
        private const val NUMBER_OF_SECONDS = "10"
    }

    /**
     * All four actions share this Intent. Each one sets its own action string on this same Intent
     * just before its PendingIntent is created from it.
     */
    private val receiverIntent: Intent by lazy {
        Intent(context, PictureInPictureActionClickBroadcastReceiver::class.java)
    }

    private val pauseAction: RemoteAction by lazy {
        createAction(
            icon = Icon.createWithResource(context, PlayerDrawableIds.pause),
            contentDescription = labels.getFormattedString(LabelStringIds.pauseLabel),
            intent = receiverIntent.setAction(PictureInPictureAction.PAUSE.value)
        )
    }

    private val resumeAction: RemoteAction by lazy {
        createAction(
            icon = Icon.createWithResource(context, PlayerDrawableIds.play),
            contentDescription = labels.getFormattedString(LabelStringIds.resumeLabel),
            intent = receiverIntent.setAction(PictureInPictureAction.RESUME.value)
        )
    }

    /**
     * Rewind and fast forward supply "10" for the NUMBER_OF_SECONDS placeholder in their label
     * lookups.
     */
    private val rewindAction: RemoteAction by lazy {
        createAction(
            icon = Icon.createWithResource(context, PlayerDrawableIds.rewind),
            contentDescription = labels.getFormattedString(
                LabelStringIds.rewindLabel,
                NUMBER_OF_SECONDS_PLACEHOLDER to NUMBER_OF_SECONDS
            ),
            intent = receiverIntent.setAction(PictureInPictureAction.REWIND.value)
        )
    }

    private val fastForwardAction: RemoteAction by lazy {
        createAction(
            icon = Icon.createWithResource(context, PlayerDrawableIds.fastForward),
            contentDescription = labels.getFormattedString(
                LabelStringIds.fastForwardLabel,
                NUMBER_OF_SECONDS_PLACEHOLDER to NUMBER_OF_SECONDS
            ),
            intent = receiverIntent.setAction(PictureInPictureAction.FAST_FORWARD.value)
        )
    }

    /**
     * Keeps the order rewind, pause, resume, fast forward and drops each action whose flag is
     * false, with rewind and fast forward sharing isShowingRwFf. Example: pause=true,
     * resume=false, rwFf=true gives [rewind, pause, fastForward]. If all flags are false, the list
     * is empty.
     */
    fun buildActions(pictureInPictureButtonsState: PictureInPictureButtonsState) =
        listOfNotNull(
            rewindAction.takeIf { pictureInPictureButtonsState.isShowingRwFf },
            pauseAction.takeIf { pictureInPictureButtonsState.isShowingPause },
            resumeAction.takeIf { pictureInPictureButtonsState.isShowingResume },
            fastForwardAction.takeIf { pictureInPictureButtonsState.isShowingRwFf }
        )

    /**
     * All actions use the same request code. Because their Intents differ by action, the system
     * still keeps a separate immutable broadcast PendingIntent for each one.
     */
    private fun createAction(
        icon: Icon,
        contentDescription: String,
        intent: Intent
    ): RemoteAction =
        RemoteAction(
            icon,
            "",
            contentDescription,
            PendingIntent.getBroadcast(
                context,
                REQUEST_CODE,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        )
}
