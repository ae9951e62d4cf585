/*
 * Left, center or right choice, private to this file, so it never clashes with Compose's
 * Alignment.
 */
package com.galratec.feature.courtsidelive.ui.components.player

private enum class Alignment {
    Left,
    Center,
    Right
}
