/*
 * Makes the fragment that PdpActivity places in its content view.
 */
package com.dortano.legacy.monolith.pdp

import androidx.fragment.app.Fragment
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface PdpContainerFactory {
    operator fun invoke(): Fragment
}
