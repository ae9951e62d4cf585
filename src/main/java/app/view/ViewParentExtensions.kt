/*
 * Keeps a fallback ViewParent in a view tag for use when the view has no real parent.
 */
package app.view

import android.view.View
import android.view.ViewParent

public fun View.resolveViewParent(): ViewParent? {
    val parent = parent
    if (parent != null) return parent

    // Any tag value that is not a ViewParent, null included, leads to a null result.
    val parentViewTag = getTag(ViewTags.viewParent)
    if (parentViewTag is ViewParent) {
        return parentViewTag
    }

    return null
}

public fun View.setViewParent(parent: ViewParent?) {
    setTag(ViewTags.viewParent, parent)
}
