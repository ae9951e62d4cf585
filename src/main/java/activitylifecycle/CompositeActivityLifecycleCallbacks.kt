/*
 * Forwards every Activity lifecycle event, including the pre- and post- variants, to a set of
 * callbacks taken from an injected provider. Each override asks the provider for the set again
 * when its event fires, so no set is held between events. It then passes the same arguments to
 * each member in the set's iteration order. With an empty set every event does nothing.
 */
package activitylifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import javax.inject.Provider as Provider2

/**
 * Delegates [Application.ActivityLifecycleCallbacks] to all implementors of
 * [Application.ActivityLifecycleCallbacks].
 */
class CompositeActivityLifecycleCallbacks(
    private val callbacks: Provider2<Set<@JvmSuppressWildcards Application.ActivityLifecycleCallbacks>>,
) : Application.ActivityLifecycleCallbacks {
    /**
     * With a set of two callbacks, both receive this same activity and savedInstanceState (which
     * may be null), first one then the other in iteration order.
     */
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        // An exception thrown by one callback escapes forEach, so callbacks later in the set miss
        // this event; the same holds for every method below.
        callbacks.get().forEach { it.onActivityCreated(activity, savedInstanceState) }
    }

    /**
     * Destroy events are forwarded the same way, and members are not removed from the set here, so
     * a callback may go on receiving events for other activities.
     */
    override fun onActivityDestroyed(activity: Activity) {
        callbacks.get().forEach { it.onActivityDestroyed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        callbacks.get().forEach { it.onActivityPaused(activity) }
    }

    /**
     * The pre- and post- variants are overridden so members that implement them are reached;
     * members that leave them alone run the interface's own bodies for them.
     */
    override fun onActivityPostCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        callbacks.get().forEach { it.onActivityPostCreated(activity, savedInstanceState) }
    }

    override fun onActivityPostDestroyed(activity: Activity) {
        callbacks.get().forEach { it.onActivityPostDestroyed(activity) }
    }

    override fun onActivityPostPaused(activity: Activity) {
        callbacks.get().forEach { it.onActivityPostPaused(activity) }
    }

    override fun onActivityPostResumed(activity: Activity) {
        callbacks.get().forEach { it.onActivityPostResumed(activity) }
    }

    /**
     * Every member gets the same outState Bundle object, so a value written by an earlier callback
     * is visible to later ones.
     */
    override fun onActivityPostSaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
        callbacks.get().forEach { it.onActivityPostSaveInstanceState(activity, outState) }
    }

    override fun onActivityPostStarted(activity: Activity) {
        callbacks.get().forEach { it.onActivityPostStarted(activity) }
    }

    override fun onActivityPostStopped(activity: Activity) {
        callbacks.get().forEach { it.onActivityPostStopped(activity) }
    }

    override fun onActivityPreCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        callbacks.get().forEach { it.onActivityPreCreated(activity, savedInstanceState) }
    }

    override fun onActivityPreDestroyed(activity: Activity) {
        callbacks.get().forEach { it.onActivityPreDestroyed(activity) }
    }

    override fun onActivityPrePaused(activity: Activity) {
        callbacks.get().forEach { it.onActivityPrePaused(activity) }
    }

    override fun onActivityPreResumed(activity: Activity) {
        callbacks.get().forEach { it.onActivityPreResumed(activity) }
    }

    override fun onActivityPreSaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
        callbacks.get().forEach { it.onActivityPreSaveInstanceState(activity, outState) }
    }

    override fun onActivityPreStarted(activity: Activity) {
        callbacks.get().forEach { it.onActivityPreStarted(activity) }
    }

    override fun onActivityPreStopped(activity: Activity) {
        callbacks.get().forEach { it.onActivityPreStopped(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        callbacks.get().forEach { it.onActivityResumed(activity) }
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
        // This is the same Bundle-sharing rule as the pre- and post- save variants above.
        callbacks.get().forEach { it.onActivitySaveInstanceState(activity, outState) }
    }

    override fun onActivityStarted(activity: Activity) {
        callbacks.get().forEach { it.onActivityStarted(activity) }
    }

    /**
     * The order is the same for every event, so stop callbacks arrive in the same order as start
     * callbacks.
     */
    override fun onActivityStopped(activity: Activity) {
        callbacks.get().forEach { it.onActivityStopped(activity) }
    }
}
