/*
 * Contract for a suspending mParticle setup step run at startup.
 */
package com.dortano.framework.mparticle.initializer

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public interface MParticleStartupInitializer {
    public suspend fun initialize()
}
