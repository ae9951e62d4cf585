/*
 * Flow use case emitting Duration values for the Cast playback duration.
 */
package feature.downloads.usecase

import core.usecase.FlowUseCase
import kotlin.time.Duration

interface ObserveCastPlaybackDurationUseCase : FlowUseCase<Duration>
