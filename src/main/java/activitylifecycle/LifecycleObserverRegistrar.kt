package activitylifecycle

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import javax.inject.Provider as FeatureFlagProvider

/**
 * Adds all observers of [LifecycleAwareObserver] to their respective [androidx.lifecycle.LifecycleOwner]'s
 * [androidx.lifecycle.Lifecycle] in an [android.app.Activity]'s onCreate() callback.
 */
class LifecycleObserverRegistrar(
    private val observers: FeatureFlagProvider<Set<@JvmSuppressWildcards LifecycleAwareObserver>>
) : DefaultActivityLifecycleCallbacks {

    /**
     * Observers are fetched on each activity creation, so every activity registers its own copies.
     * Activities that are not LifecycleOwners are skipped.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is LifecycleOwner) {
            observers.get().forEach {
                activity.lifecycle.addObserver(it)
            }
        }
    }
}
