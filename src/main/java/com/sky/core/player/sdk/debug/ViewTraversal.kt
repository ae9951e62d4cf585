package com.sky.core.player.sdk.debug

import android.view.View
import android.view.ViewGroup

/**
 * Calls [action] on every descendant of this view group that is a [T], depth first, in child
 * order.
 */
internal inline fun <reified T : View> ViewGroup.traverseViews(action: (T) -> Unit) =
    descendantViews().filterIsInstance<T>().forEach(action)

/** Every view below this group: each child, followed by that child's own descendants. */
internal fun ViewGroup.descendantViews(): List<View> = buildList {
    for (index in 0 until childCount) {
        val child = getChildAt(index)
        add(child)
        if (child is ViewGroup) addAll(child.descendantViews())
    }
}
