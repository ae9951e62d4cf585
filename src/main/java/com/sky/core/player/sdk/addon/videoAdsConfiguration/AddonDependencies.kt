/*
 * Pairs an addon name with a Kodein DI container, both read-only.
 */
package com.sky.core.player.sdk.addon.videoAdsConfiguration

import com.newrelic.agent.android.instrumentation.Instrumented
import org.kodein.di.DI

@Instrumented
class AddonDependencies(
    val addonName: String,
    val kodein: DI,
)
