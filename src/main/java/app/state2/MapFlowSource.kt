/*
 * Exposes a Flow of nullable string-keyed maps with nullable values.
 */
package app.state2

import kotlinx.coroutines.flow.Flow

interface MapFlowSource {
    fun get(): Flow<Map<String, Any?>?>
}
