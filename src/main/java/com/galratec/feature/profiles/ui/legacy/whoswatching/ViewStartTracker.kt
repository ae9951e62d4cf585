/*
 * Publishes the rendered-screen event at most once per fragment view, only after that view reaches
 * STARTED. On fragment create it watches the view-owner LiveData and attaches a reset observer to
 * each new view, which clears the shared flag on view destroy; watching stops when the fragment is
 * destroyed.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galratec.eventhub.EventHub
import persona.WhosWatchingScreenRendered

class ViewStartTracker(
    private val fragment: Fragment,
    private val eventHub: EventHub
) {
    /**
     * Set by sendStartEventOnce and cleared only when a view is destroyed.
     */
    private var eventSent = false

    init {
        fragment.lifecycle.addObserver(FragmentLifecycleObserver())
    }

    private inner class FragmentLifecycleObserver : DefaultLifecycleObserver {
        /**
         * The LiveData emits null when the view is gone, so only a real owner gets a reset
         * observer.
         */
        private val ownerObserver = Observer<LifecycleOwner?> { owner ->
            owner?.lifecycle?.addObserver(DestroyResetObserver(this@ViewStartTracker))
        }

        override fun onCreate(owner: LifecycleOwner) {
            fragment.viewLifecycleOwnerLiveData.observeForever(ownerObserver)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            fragment.viewLifecycleOwnerLiveData.removeObserver(ownerObserver)
        }
    }

    // Lets the event be sent again once the current view is destroyed.
    private class DestroyResetObserver(private val tracker: ViewStartTracker) : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            tracker.eventSent = false
        }
    }

    /**
     * Must be called while the fragment has a view, since viewLifecycleOwner throws otherwise;
     * calls before STARTED do nothing and leave the flag unset.
     */
    fun sendStartEventOnce() {
        if (!eventSent &&
            fragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        ) {
            eventHub.publish(WhosWatchingScreenRendered)
            eventSent = true
        }
    }
}
