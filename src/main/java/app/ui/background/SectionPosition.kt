/*
 * Where a row sits in its group; SectionItemDecoration picks bottom spacing from it.
 */
package app.ui.background

enum class SectionPosition {
    None,
    Top,
    Middle,
    Bottom,
    All
}
