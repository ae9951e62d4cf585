/*
 * Defines the two badge sizes that EventStageBadge maps to paddings and text styles.
 */
package com.dortano.ui.design.components

internal enum class BadgeSize {
    Small,
    Normal,
}
