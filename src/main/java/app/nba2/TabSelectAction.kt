/*
 * Non-suspending parameterised use case whose Params carry a required, non-null RailType tab.
 */
package app.nba2

import app.rails2.RailType
import core.usecase.UseCaseWithParams

interface TabSelectAction : UseCaseWithParams<Unit, TabSelectAction.Params> {

    data class Params(
        val nbaSelectedTab: RailType,
    )
}
