/*
 * Names the two vertical edges, top and bottom, for use inside this module.
 */
package com.galratec.feature.profiles.ui.components

internal enum class VerticalEdge {
    Top,
    Bottom,
}
