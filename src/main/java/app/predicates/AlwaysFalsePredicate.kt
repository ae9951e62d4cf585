/*
 * Boolean condition whose invoke returns false on every call.
 */
package app.predicates

import app.activity.BooleanCondition

class AlwaysFalsePredicate : BooleanCondition {
    override fun invoke(): Boolean = false
}
