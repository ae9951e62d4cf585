package playability

import app.model.SleTimestamps
import playback3.ProgramStatus

/**
 * A single live event's state for the playability check (in no file; written from
 * AssetClickHandlerImpl's call): its event window and its programme status.
 */
sealed interface SleProgramStatus {
    data class Data(
        val eventWindow: SleTimestamps,
        val programStatus: ProgramStatus?,
    ) : SleProgramStatus
}
