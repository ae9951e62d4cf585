/*
 * Extension that reports whether a display size is Small.
 */
package ui.display

inline val DisplaySize.isSmall: Boolean
    get() = this == DisplaySize.Small
