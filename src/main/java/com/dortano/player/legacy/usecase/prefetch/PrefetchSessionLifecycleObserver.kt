/*
 * Ties the prefetch hub to a lifecycle: the hub is enabled on start and disabled on stop, so
 * commands are collected only while the owner is started.
 */
package com.dortano.player.legacy.usecase.prefetch

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import hub.PrefetchSessionHub

@Instrumented
public class PrefetchSessionLifecycleObserver internal constructor(
    private val prefetchSessionHub: PrefetchSessionHub,
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        prefetchSessionHub.enable()
    }

    override fun onStop(owner: LifecycleOwner) {
        prefetchSessionHub.disable()
        super.onStop(owner)
    }
}
