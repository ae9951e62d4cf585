package com.dortano.player.usecase

import com.sky.core.player.sdk.ui.VideoSizeMode
import core.usecase.FlowUseCase

/** How the player view scales the video, as the player's pinch gesture last set it. */
interface GetVideoPlayerScaleUseCase : FlowUseCase<VideoSizeMode?>
