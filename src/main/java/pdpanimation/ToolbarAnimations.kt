package pdpanimation

import android.view.View

/**
 * The PDP's two toolbars trade places when the page moves between its areas: the hero area's
 * toolbar over the trailer and the collections area's one, which waits a toolbar height above the
 * top (see PdpFragment.setupClickListeners).
 */
private const val TOOLBAR_ANIMATION_DURATION_MS = 250L

/**
 * Slides the collections toolbar down into place and the hero toolbar up out of sight, after
 * [delay] ms (at once when [instant]); [onEnd] runs when the slide ends.
 */
fun animateToolbarsIn(
    instant: Boolean = false,
    heroAreaToolbar: View,
    collectionsAreaToolbar: View,
    toolbarHeight: Float,
    delay: Long,
    onEnd: () -> Unit = {},
) {
    // The collections toolbar waits one pixel high; it takes its full height before it slides in.
    val layoutParams = collectionsAreaToolbar.layoutParams
    layoutParams.height = toolbarHeight.toInt()
    collectionsAreaToolbar.layoutParams = layoutParams
    val duration = if (instant) 0L else TOOLBAR_ANIMATION_DURATION_MS
    val startDelay = if (instant) 0L else delay
    heroAreaToolbar.animate()
        .translationY(-toolbarHeight)
        .alpha(0f)
        .setStartDelay(startDelay)
        .setDuration(duration)
        .start()
    collectionsAreaToolbar.animate()
        .translationY(0f)
        .setStartDelay(startDelay)
        .setDuration(duration)
        .withEndAction(onEnd)
        .start()
}

/**
 * Slides the collections toolbar back up above the top and the hero toolbar down into view, after
 * [delay] ms; [onEnd] runs when the slide ends.
 */
fun animateToolbarsOut(
    heroAreaToolbar: View,
    collectionsAreaToolbar: View,
    toolbarHeight: Float,
    delay: Long,
    onEnd: () -> Unit = {},
) {
    collectionsAreaToolbar.animate()
        .translationY(-toolbarHeight)
        .setStartDelay(delay)
        .setDuration(TOOLBAR_ANIMATION_DURATION_MS)
        .start()
    heroAreaToolbar.animate()
        .translationY(0f)
        .alpha(1f)
        .setStartDelay(delay)
        .setDuration(TOOLBAR_ANIMATION_DURATION_MS)
        .withEndAction(onEnd)
        .start()
}
