/*
 * Declares a flow use case whose element type is a nullable list of audio tracks.
 */
package com.dortano.player.usecase

import app.audio.Track
import core.usecase.FlowUseCase

interface AudioTracksUseCase : FlowUseCase<List<Track>?>
