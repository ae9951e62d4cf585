/*
 * Non-suspending use case that takes an isExpanded flag and returns Unit.
 */
package app.playback.actions

import core.usecase.UseCaseWithParams

interface ExpandAction : UseCaseWithParams<Unit, ExpandAction.Params> {
    data class Params(
        val isExpanded: Boolean
    )
}
