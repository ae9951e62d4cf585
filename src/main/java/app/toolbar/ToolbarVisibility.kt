/*
 * Exposes a read-only flag telling whether the toolbar is shown.
 */
package app.toolbar

interface ToolbarVisibility {
    val isToolbarVisible: Boolean
}
