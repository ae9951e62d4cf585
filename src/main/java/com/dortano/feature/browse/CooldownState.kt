/*
 * A sealed pair of outcomes: still cooling down, or performed now.
 */
package com.dortano.feature.browse

sealed interface CooldownState {
    data object InCooldown : CooldownState
    data object Performed : CooldownState
}
