/*
 * A contract for turning one SCTE-35 signal into the program tags it contains.
 */
package scte35.markers

import com.sky.core.player.sdk.scte35.ScteSignal
import fenvilia.ProgramTag

interface MarkerExtractor {
    fun extractMarkers(signal: ScteSignal): List<ProgramTag>
}
