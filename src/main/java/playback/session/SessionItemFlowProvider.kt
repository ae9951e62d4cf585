/*
 * Use case supplying a Flow of playback session items to start.
 */
package playback.session

import core.usecase.UseCase
import kotlinx.coroutines.flow.Flow
import player.legacysession.StartPlaybackSessionItem

interface SessionItemFlowProvider : UseCase<Flow<StartPlaybackSessionItem>>
