/*
 * Type token for DualMethodStallChecker: extending TypeReference with a concrete argument lets
 * Kodein bind and retrieve that checker by its full type.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.playerEngine.playerBase.stallchecker.DualMethodStallChecker
import org.kodein.type.TypeReference

@Instrumented
internal class DualMethodStallCheckerType : TypeReference<DualMethodStallChecker>()
