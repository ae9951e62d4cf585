/*
 * Kodein type token for MaximumVideoQualitySelector, which is referenced from this same package
 * without an import.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.newrelic.agent.android.instrumentation.Instrumented
import org.kodein.type.TypeReference

@Instrumented
internal class MaximumVideoQualitySelectorType : TypeReference<MaximumVideoQualitySelector>()
