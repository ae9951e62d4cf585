/*
 * Defines the badge kinds, where Live carries whether its border animates.
 */
package com.dortano.ui.design.components

sealed class BadgeType(private val animateBorder: Boolean) {
    data class Live(val animateBorder: Boolean) : BadgeType(animateBorder)
}
