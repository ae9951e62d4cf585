package pooling

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children

/**
 * Tag key under which each View stores its own listener holder, created lazily on first access.
 */
private val holderTagKey = R.id.pooling_container_listener_holder_tag

private val isPoolingContainerTagKey = R.id.is_pooling_container_tag

/**
 * Adds the specified listener to this [View].
 *
 * @param listener Listener invoked when the listeners of this [View] are released.
 */
@SuppressLint("ExecutorRegistration")
fun View.addPoolingContainerListener(listener: DebugEventListener) {
    val holder = getOrCreateListenerHolder()
    holder.addListener(listener)
}

/**
 * Invokes the listeners registered to release the [View]. Recursively checks for descendants.
 */
fun View.releaseDescendantListeners() {
    // allViews includes this View itself as well as every descendant, so its own listeners are
    // released too.
    allViews.forEach {
        // Views with no holder get an empty one attached here, so this pass also leaves a holder
        // tag on them.
        val holder = it.getOrCreateListenerHolder()
        holder.onRelease()
    }
}

/**
 * Invokes the listeners registered to release the child [View]s. Checks only direct children.
 */
fun ViewGroup.releaseChildListeners() {
    children.forEach { child ->
        val holder = child.getOrCreateListenerHolder()
        holder.onRelease()
    }
}

/**
 * Gets the existing listener holder from the View, or creates a new one if it does not exist.
 */
private fun View.getOrCreateListenerHolder(): PoolingContainerListenerHolder {
    // A tag set to another type under this key would throw ClassCastException here rather than
    // yield null.
    var holder = getTag(holderTagKey) as PoolingContainerListenerHolder?
    if (holder == null) {
        holder = PoolingContainerListenerHolder()
        setTag(holderTagKey, holder)
    }
    return holder
}

/**
 * Indicates if this [View] is used as a pooling container.
 */
fun View.isPoolingContainer(): Boolean = (getTag(isPoolingContainerTagKey) as? Boolean) ?: false

/**
 * Indicates if this [View] has a pooling container in its ancestors.
 */
internal fun View.isWithinPoolingContainer(): Boolean {
    return ancestors.any {
        // Only View ancestors are checked; a parent that is not a View, such as the root
        // ViewParent, never counts.
        it is View && (it as View).isPoolingContainer()
    }
}

/**
 * Removes the specified listener from this [View].
 */
@SuppressLint("ExecutorRegistration")
fun View.removePoolingContainerListener(listener: DebugEventListener) {
    // Removing a listener from a View that never had one still attaches an empty holder.
    val holder = getOrCreateListenerHolder()
    holder.removeListener(listener)
}

/**
 * Marks this [View] as a Pooling Container.
 *
 * @param isPooling true if this [View] should be recognized as a Pooling Container.
 */
fun View.setPoolingContainer(isPooling: Boolean) {
    // Storing false leaves a tag that isPoolingContainer reads as false, the same as having no
    // tag.
    setTag(isPoolingContainerTagKey, isPooling)
}
