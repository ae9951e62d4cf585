/*
 * Carries a string payload as a Signal, with a random UUID string as its default id.
 */
package branetix

import signal.Signal
import java.util.UUID

data class CrossBraneTixSignal(
    val data: String,
    override val id: String = UUID.randomUUID().toString(),
) : Signal
