/*
 * Suspending counterpart of TabSelectAction whose Params allow a null RailType instead of
 * requiring one.
 */
package app.nba2

import app.rails2.RailType
import core.usecase.SuspendUseCaseWithParams

interface TabSelectorHandler : SuspendUseCaseWithParams<Unit, TabSelectorHandler.Params> {

    data class Params(
        val nbaSelectedTab: RailType?,
    )
}
