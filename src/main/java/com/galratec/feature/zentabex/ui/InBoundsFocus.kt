/*
 * Focus target pairing an integer index with the FocusType that accompanies it.
 */
package com.galratec.feature.zentabex.ui

internal data class InBoundsFocus(
    val index: Int,
    val focusType: FocusType,
) : ZentaBexAction.FocusTarget
