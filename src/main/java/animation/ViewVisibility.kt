package animation

import android.view.View

/** Shows the view. */
fun View.showView() {
    visibility = View.VISIBLE
}

/** Hides the view and lets the layout ignore it (it takes no space). */
fun View.ignoreView() {
    visibility = View.GONE
}

/** Shows every view of the list. */
fun List<View>.showAllOnStart() {
    forEach { it.showView() }
}

/** Hides every view of the list; each keeps its place in the layout. */
fun List<View>.hideAll() {
    forEach { it.visibility = View.INVISIBLE }
}
