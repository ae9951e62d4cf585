package com.galratec.feature.profiles.ui.components

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

/**
 * Per-item display data for the avatar list; isInFocus is null when focus is not tracked.
 */
internal data class AvatarListItem(
    val index: Int, // index of the item
    val isInFocus: State<Boolean>? = null, // indicates if this item is in focus
    val scaleAnimation: State<Float>, // indicates the scale of the item
    val width: Dp // width of the item
)
