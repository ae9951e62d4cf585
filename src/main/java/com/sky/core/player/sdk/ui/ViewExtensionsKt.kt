/*
 * Walks Android hierarchies: it unwraps ContextWrapper layers to reach an Activity, and it visits
 * nested views of a given type.
 */
@file:JvmName("ViewExtensionsKt")

package com.sky.core.player.sdk.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import java.util.Stack

internal fun Context.asActivityOrNull(): Activity? {
    var context = this
    // Stops at the first Activity. A context that is neither a wrapper nor an Activity yields
    // null.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    return context as? Activity
}

/**
 * Performs the given [fn] on each view of type [T] in the view hierarchy.
 */
internal inline fun <reified T : View> ViewGroup.viewsOfType(crossinline fn: (T) -> Unit) {
    var viewsQueue = Stack<View>()
    viewsQueue.addAll((0 until childCount).map(::getChildAt))

    while (!viewsQueue.isEmpty()) {
        val currentView = viewsQueue.pop()
        // A view of type T is passed to fn, and its children are not visited.
        when (currentView) {
            is T -> fn(currentView)
            is ViewGroup -> viewsQueue.addAll((0 until currentView.childCount).map(currentView::getChildAt))
        }
    }
}
