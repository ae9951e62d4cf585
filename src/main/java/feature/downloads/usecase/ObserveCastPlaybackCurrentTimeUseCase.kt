/*
 * Flow use case emitting Duration values for the Cast playback position.
 */
package feature.downloads.usecase

import core.usecase.FlowUseCase
import kotlin.time.Duration

interface ObserveCastPlaybackCurrentTimeUseCase : FlowUseCase<Duration>
