/*
 * Binds UseCase to a Flow of RailType values for observers of the tab.
 */
package app.nba2

import app.rails2.RailType
import core.usecase.UseCase
import kotlinx.coroutines.flow.Flow

interface TabFlowSource : UseCase<Flow<RailType>>
