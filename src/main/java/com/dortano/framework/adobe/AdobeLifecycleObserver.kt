/*
 * Forwards the owner's resume and pause events to the Adobe provider's lifecycle start and pause
 * calls; the owner itself is not used.
 */
package com.dortano.framework.adobe

import androidx.lifecycle.LifecycleOwner
import activitylifecycle.LifecycleAwareObserver
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class AdobeLifecycleObserver(
    private val adobeProvider: AdobeProvider,
) : LifecycleAwareObserver {

    override fun onResume(owner: LifecycleOwner) {
        adobeProvider.lifecycleStart()
    }

    override fun onPause(owner: LifecycleOwner) {
        adobeProvider.lifecyclePause()
    }
}
