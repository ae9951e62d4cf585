/*
 * Builds a log description for one player command, logs it at debug level, then hands the command
 * to the matching handler on the controller. A caller-owned BooleanRef carries the data-warning
 * acknowledgment across calls that share it. An AcknowledgeDataWarning command sets the flag, and
 * later StartPlaybackCommand and Activate commands read it. So commands sent earlier in the same
 * run decide what later starts see.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.galratec.feature.courtsidelive.ui.helper.PlayerCommandDispatcher.PlayerCommand
import kotlin.jvm.internal.Ref
import logging.Log2

private suspend fun VelletixLivePlayerEnginesControllerImpl.executeOperation(
    action: PlayerCommand,
    hasAcknowledgedDataWarning: Ref.BooleanRef,
) {
    // Initialize, Activate, Stop, Prepare, Restart and Queue get their own text. Any other command
    // falls back to its class simple name plus view id. For example, a Queue with three provider
    // variant ids logs as Queue(viewId, items=3).
    val description = when (action) {
        is PlayerCommand.LifecycleCommand.Initialize -> "Initialize(${action.viewId})"
        is PlayerCommand.LifecycleCommand.Activate ->
            "Activate(${action.viewId}, index=${action.index}, continuous=${action.isContinuousPlayback})"
        is PlayerCommand.LifecycleCommand.Stop -> "Stop(${action.viewId})"
        is PlayerCommand.LifecycleCommand.Prepare -> "Prepare(${action.viewId}, index=${action.index})"
        is PlayerCommand.Restart -> "Restart(${action.viewId})"
        is PlayerCommand.Queue -> "Queue(${action.viewId}, items=${action.providerVariantIds.size})"
        else -> "${action::class.simpleName}(${action.viewId})"
    }
    Log2.debug { "CSL Engine: $description" }
    // Start and Activate read the flag's value at dispatch time. So they see an acknowledgment
    // only if one was processed before them with the same Ref.
    when (action) {
        is PlayerCommand.CreatePlayerEngine -> handleCreatePlayerEngine(action)
        is PlayerCommand.Queue -> handleQueue(action)
        is PlayerCommand.Resume -> handleResume(action)
        is PlayerCommand.Pause -> handlePause(action)
        is PlayerCommand.Restart -> handleRestart(action)
        is PlayerCommand.Release -> handleRelease(action)
        is PlayerCommand.SetMediaTrack -> handleSetMediaTrack(action)
        is PlayerCommand.AcknowledgeDataWarning -> {
            // The flag is set before the handler runs, so it stays true even if the handler
            // suspends or throws.
            hasAcknowledgedDataWarning.element = true
            handleAcknowledgeDataWarning(action)
        }

        is StartPlaybackCommand -> handleSingleStart(action, hasAcknowledgedDataWarning.element)
        is RefreshViewCommand -> handleSingleSeekToLive(action)
        is ResumeViewCommand -> handleSingleResume(action)
        is RemoveViewCommand -> handleSinglePause(action)
        is ClearViewCommand -> handleSingleStop(action)
        is PrefetchCommand -> handlePrefetch(action)
        is PlayerCommand.LifecycleCommand.Initialize -> handleInitialize(action)
        is PlayerCommand.LifecycleCommand.Prepare -> handlePrepare(action)
        is PlayerCommand.LifecycleCommand.Activate -> handleActivate(action, hasAcknowledgedDataWarning.element)
        // The dispatcher has no Deactivate command; Unknown has no view to act on.
        is PlayerCommand.LifecycleCommand.Unknown -> Unit
        is PlayerCommand.LifecycleCommand.Stop -> handleStop(action)
        is PlayerCommand.ChangeSubtitleOffset -> handleChangeSubtitleOffset(action)
    }
}
