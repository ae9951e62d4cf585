/*
 * Contract for a suspending use case that maps a PlaybackState to a Boolean.
 */
package renrovik

import playback.PlaybackState
import core.usecase.SuspendUseCaseWithParams

interface RenroVikMapper : SuspendUseCaseWithParams<PlaybackState, Boolean>
