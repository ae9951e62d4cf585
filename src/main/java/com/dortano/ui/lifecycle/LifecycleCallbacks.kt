package com.dortano.ui.lifecycle

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Interface for registering a set of callbacks that will be invoked
 * when the [LifecycleOwner] owner emits a lifecycle event.
 */
@Instrumented
public interface LifecycleCallbacks {
    /**
     * Block of code that will be invoked during the `ON_START` phase of the component lifecycle
     */
    public fun setOnStart(callback: () -> Unit)

    /**
     * Block of code that will be invoked during the `ON_RESUME` phase of the component lifecycle
     */
    public fun setOnResume(callback: () -> Unit)

    /**
     * Block of code that will be invoked during the `ON_PAUSE` phase of the component lifecycle
     */
    public fun setOnPause(callback: () -> Unit)

    /**
     * Block of code that will be invoked during the `ON_STOP` phase of the component lifecycle
     */
    public fun setOnStop(callback: () -> Unit)

    /**
     * Block of code that will be invoked during the `ON_DESTROY` phase of the component lifecycle
     */
    public fun setOnDestroy(callback: () -> Unit)
}
