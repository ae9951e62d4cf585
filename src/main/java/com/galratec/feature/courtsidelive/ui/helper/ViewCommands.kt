package com.galratec.feature.courtsidelive.ui.helper

import com.galratec.feature.courtsidelive.ui.helper.PlayerCommandDispatcher.PlayerCommand
import com.dortano.player.ui.ViewId

/** Starts playback of what is queued on the view. */
internal data class StartPlaybackCommand(override val viewId: ViewId) : PlayerCommand

/** Resumes the view's playback. */
internal data class ResumeViewCommand(override val viewId: ViewId) : PlayerCommand

/** Brings the view's playback up to date after it was resumed. */
internal data class RefreshViewCommand(override val viewId: ViewId) : PlayerCommand

/** Takes the view off screen: its playback stops while its engine stays. */
internal data class RemoveViewCommand(override val viewId: ViewId) : PlayerCommand

/** Clears the view's playback before its engine is released. */
internal data class ClearViewCommand(override val viewId: ViewId) : PlayerCommand
