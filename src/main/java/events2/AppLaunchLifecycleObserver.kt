/*
 * Watches activity lifecycle callbacks to find when the process brings up its first activity and
 * how each resumed activity arrived, and passes both to AppLaunchTracker. Activities are keyed by
 * identity-hash strings in three collections: created state, started set and resumed set. The pre-
 * and post- variants of each callback call the same helpers, and existence checks make the second
 * call a no-op. On resume, the transition depends on whether the activity was created within the
 * same main-looper message and whether it had saved state. stoppedForConfigChange stops an
 * activity recreated after a configuration change from counting as a new process start.
 */
package events2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class AppLaunchLifecycleObserver(
    appLaunchedCallback: (AppLaunchTracker.AppLaunch) -> Unit,
) : Application.ActivityLifecycleCallbacks {
    private val handler = Handler(Looper.getMainLooper())
    private val launchTracker = AppLaunchTracker(appLaunchedCallback)
    /**
     * Set only when the last started activity stops, and cleared by the next markStarted. While it
     * is true, neither recordCreated nor markStarted records a process start.
     */
    private var stoppedForConfigChange = false

    /**
     * sameMessage is true from creation until the next main-looper message runs the queued reset.
     * hasSavedState records whether a Bundle was supplied at creation.
     */
    @Instrumented
    private class ActivityState(
        val sameMessage: Boolean,
        val hasSavedState: Boolean,
    )

    /**
     * Entries are added on create and removed on destroy. onActivityResumed expects an entry for
     * every activity it sees.
     */
    private val activityStates = linkedMapOf<String, ActivityState>()
    private val startedActivities = linkedSetOf<String>()
    private val resumedActivities = linkedSetOf<String>()
    /**
     * Actions deferred to the next main-looper message. queueAction posts a single flush for a
     * whole batch.
     */
    private val pendingCallbacks: MutableList<() -> Unit> = mutableListOf()

    /**
     * Uses the identity hash rather than equals/hashCode, so each Activity instance gets its own
     * key. An identity hash of 255, for example, becomes "ff".
     */
    private fun Activity.identityHashCode(): String = Integer.toHexString(System.identityHashCode(this))

    /**
     * Only an action added to an empty list posts a flush. Later actions join that pending batch,
     * so everything queued during one message runs together in the next.
     */
    private fun queueAction(post: () -> Unit) {
        val wasEmpty = pendingCallbacks.isEmpty()

        pendingCallbacks.add(post)

        if (wasEmpty) {
            handler.post { flushQueue() }
        }
    }

    /**
     * Runs the queued actions in insertion order, then empties the list so the next queueAction
     * posts a fresh flush.
     */
    private fun flushQueue() {
        for (cb in pendingCallbacks) {
            cb()
        }
        pendingCallbacks.clear()
    }

    /**
     * Stores sameMessage=true now and queues a reset to false. A resume handled before the next
     * main-looper message therefore counts as following this creation.
     */
    private fun recordCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        val key = activity.identityHashCode()
        val exists = activityStates.containsKey(key)

        if (exists) return

        // If we know this is the first activity of the process, record the process start.
        val isFirstActivity = startedActivities.isEmpty() && !stoppedForConfigChange

        // recordProcessStart keeps only the first timestamp, so a repeat call from markStarted
        // changes nothing.
        if (isFirstActivity) {
            launchTracker.recordProcessStart()
        }

        val hasSavedState = savedInstanceState != null
        activityStates[key] = ActivityState(sameMessage = true, hasSavedState = hasSavedState)

        // The entry is checked first, so an activity destroyed before the flush is not put back.
        queueAction {
            val state = activityStates[key]

            if (state != null) {
                activityStates[key] = ActivityState(sameMessage = false, hasSavedState = hasSavedState)
            }
        }
    }

    /**
     * Returns the key even when it is already present, so onActivityResumed can look up the state
     * after onActivityPreResumed has marked it.
     */
    private fun markResumed(activity: Activity): String {
        val key = activity.identityHashCode()
        val exists = resumedActivities.contains(key)

        if (exists) return key

        resumedActivities.add(key)

        return key
    }

    /**
     * Reached from both the pre-start and the start callback, and only the first call adds the
     * key.
     */
    private fun markStarted(activity: Activity) {
        val key = activity.identityHashCode()
        val exists = startedActivities.contains(key)

        if (exists) return

        // If we know this is the first activity of the process, record the process start.
        // But don't do this if we know this is due to a configuration change.
        val isFirstActivity = startedActivities.isEmpty() && !stoppedForConfigChange

        if (isFirstActivity) {
            launchTracker.recordProcessStart()
        }

        // Cleared whether or not a start was recorded here, so the config-change exemption covers
        // only one restart.
        stoppedForConfigChange = false

        startedActivities.add(key)
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        recordCreated(activity, savedInstanceState)
    }

    /**
     * Removing the state means a later activity with the same key is not skipped by
     * recordCreated's existence check.
     */
    override fun onActivityDestroyed(activity: Activity) {
        activityStates.remove(activity.identityHashCode())
    }

    override fun onActivityPaused(activity: Activity) {
        resumedActivities.remove(activity.identityHashCode())
    }

    override fun onActivityPreCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        recordCreated(activity, savedInstanceState)
    }

    override fun onActivityPreResumed(activity: Activity) {
        markResumed(activity)
    }

    override fun onActivityPreStarted(activity: Activity) {
        markStarted(activity)
    }

    /**
     * An activity created in this message with a Bundle gives CreatedWithState, and one without a
     * Bundle gives CreatedNoState. Once the queued reset has run, for example when a stopped
     * activity returns, the result is Started.
     */
    override fun onActivityResumed(activity: Activity) {
        val key = markResumed(activity)
        val activityState = activityStates.getValue(key)

        val startType =
            when {
                activityState.sameMessage && activityState.hasSavedState -> ActivityStartingTransition.CreatedWithState

                activityState.sameMessage -> ActivityStartingTransition.CreatedNoState

                else -> ActivityStartingTransition.Started
            }

        launchTracker.trackResumedActivity(activity, startType)
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
        // Do nothing.
    }

    override fun onActivityStarted(activity: Activity) {
        markStarted(activity)
    }

    /**
     * The key is removed first so the emptiness check shows whether this was the last started
     * activity. Only then does isChangingConfigurations, true for example on rotation, set the
     * flag.
     */
    override fun onActivityStopped(activity: Activity) {
        startedActivities.remove(activity.identityHashCode())

        val wasLastActivity = startedActivities.isEmpty()

        if (wasLastActivity) {
            stoppedForConfigChange = activity.isChangingConfigurations
        }
    }
}
