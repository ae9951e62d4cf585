/*
 * Parameterless use case that exposes a list of Track through FlowUseCase.
 */
package app.playback.actions

import app.audio.Track
import core.usecase.FlowUseCase

interface MediaTracksSource : FlowUseCase<List<Track>>
