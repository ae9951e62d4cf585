/*
 * Binds UseCase to a Flow of Boolean values, a source observed over time.
 */
package app.nba2

import core.usecase.UseCase
import kotlinx.coroutines.flow.Flow

interface BooleanFlowSource : UseCase<Flow<Boolean>>
