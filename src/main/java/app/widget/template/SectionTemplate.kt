package app.widget.template

import kotlinx.serialization.Serializable

/**
 * One section (top, middle or bottom) of a sectioned template. A missing or null "rows" becomes a
 * null list, not an empty one.
 */
@Serializable
class SectionTemplate internal constructor(
    internal val rows: List<RowDto>? = null
)
