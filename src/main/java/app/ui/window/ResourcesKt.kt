/*
 * Reads a float resource through a TypedValue, optionally following references, and returns 0 when
 * no Resources object is given.
 */
package app.ui.window

import android.content.res.Resources
import android.util.TypedValue

fun resolveFloat(
    resources: Resources?,
    resId: Int,
    resolveRefs: Boolean,
): Float {
    if (resources != null) {
        val typedValue = TypedValue()
        resources.getValue(resId, typedValue, resolveRefs)
        return typedValue.float
    }
    return 0f
}
