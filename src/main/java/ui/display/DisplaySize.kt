/*
 * Two display size classes, Small and Normal.
 */
package ui.display

enum class DisplaySize { Small, Normal }
