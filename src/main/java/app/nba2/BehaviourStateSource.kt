/*
 * Narrows the generic UseCase to a Unit result, giving behaviour-state sources their own type.
 */
package app.nba2

import core.usecase.UseCase

interface BehaviourStateSource : UseCase<Unit>
