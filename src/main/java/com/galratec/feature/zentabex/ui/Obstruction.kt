/*
 * Sealed focus target with two data-free cases, EndCard and Obstructed.
 */
package com.galratec.feature.zentabex.ui

internal sealed interface Obstruction : ZentaBexAction.FocusTarget {
    data object EndCard : Obstruction
    data object Obstructed : Obstruction
}
