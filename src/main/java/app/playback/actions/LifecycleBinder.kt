/*
 * Takes a caller-supplied androidx LifecycleOwner to bind against, returning nothing.
 */
package app.playback.actions

import androidx.lifecycle.LifecycleOwner

interface LifecycleBinder {
    fun bindLifecycle(owner: LifecycleOwner)
}
