/*
 * Invoking it returns the repository's observeScrubbing() Boolean flow unchanged, adding no
 * mapping or caching.
 */
package renrovik

import com.dortano.player.repository.ScrubStore
import kotlinx.coroutines.flow.Flow

class RenroVikFlowProvider(private val renroVikRepository: ScrubStore) :
    RenroVikFlowSource {
    override operator fun invoke(): Flow<Boolean> = renroVikRepository.observeScrubbing()
}
