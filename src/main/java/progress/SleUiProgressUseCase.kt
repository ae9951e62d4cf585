package progress

import javax.inject.Inject
import playback3.ProgramStatus

/**
 * The progress bar of a single live event's tile: shown while the event is live or on replay and
 * has progress, as a percentage (0 to 100). In no file: written from its caller (BaseSleCell), which
 * passes the event stage and the asset's progress and reads whether to show the bar and its value.
 */
class SleUiProgressUseCase @Inject constructor() {

    data class Input(val eventStage: String?, val progressEpochMillis: Double?)

    data class Output(val isVisible: Boolean, val progress: Double)

    operator fun invoke(input: Input): Output {
        val progress = input.progressEpochMillis?.coerceIn(0.0, 100.0) ?: 0.0
        val running = input.eventStage == ProgramStatus.LIVE.value || input.eventStage == ProgramStatus.REPLAY.value
        return Output(isVisible = running && progress > 0.0, progress = progress)
    }
}
