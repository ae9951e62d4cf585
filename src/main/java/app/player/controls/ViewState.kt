/*
 * Last requested visibility of a view, with its clickability and focus flags.
 */
package app.player.controls

data class ViewState(val isVisible: Boolean, val isClickable: Boolean, val requestFocus: Boolean = false)
