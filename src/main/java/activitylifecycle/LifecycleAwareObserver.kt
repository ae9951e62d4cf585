package activitylifecycle

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Marker interface for observers that should be added to a [androidx.lifecycle.LifecycleOwner]'s
 * [androidx.lifecycle.Lifecycle] in [android.app.Activity]'s onCreate() callback by
 * [LifecycleObserverRegistrar].
 */
interface LifecycleAwareObserver : DefaultLifecycleObserver
