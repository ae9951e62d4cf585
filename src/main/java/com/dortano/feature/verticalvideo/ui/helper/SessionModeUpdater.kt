/*
 * Acts as a session transform that sets the video start mode from an activate action and the data
 * warning from a shared flag.
 */
package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.models.Session
import kotlin.jvm.internal.Ref

/**
 * forcePlayback is a Ref.BooleanRef, so its element is read when invoke runs, not when the updater
 * is built.
 */
internal class SessionModeUpdater(val action: PlayerEngineStore.Action, val forcePlayback: Ref.BooleanRef) :
    (Session) -> Session {

    override fun invoke(previousSession: Session): Session {
        val info = with(previousSession.info) {
            copy(
                videoInitiate = if ((this@SessionModeUpdater.action as PlayerEngineStore.Action.LifecycleAction.Activate).isContinuousPlayback) {
                    Session.Info.VideoInitiate.Continuous
                } else {
                    Session.Info.VideoInitiate.Manual
                }
            )
        }

        val options = with(previousSession.options) {
            // Null options stay null; otherwise only dataWarning is replaced.
            this?.copy(dataWarning = Session.Options.DataWarning(this@SessionModeUpdater.forcePlayback.element))
        }

        return previousSession.copy(
            info = info,
            options = options
        )
    }
}
