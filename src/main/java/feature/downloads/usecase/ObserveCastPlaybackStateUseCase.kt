/*
 * Flow use case emitting CastPlayerState values for observing Cast playback.
 */
package feature.downloads.usecase

import app.cast.model.CastPlayerState
import core.usecase.FlowUseCase

interface ObserveCastPlaybackStateUseCase : FlowUseCase<CastPlayerState>
