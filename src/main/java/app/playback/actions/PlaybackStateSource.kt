/*
 * Parameterless use case that exposes MainTitleInfo through FlowUseCase.
 */
package app.playback.actions

import app.catalog2.MainTitleInfo
import core.usecase.FlowUseCase

interface PlaybackStateSource : FlowUseCase<MainTitleInfo>
