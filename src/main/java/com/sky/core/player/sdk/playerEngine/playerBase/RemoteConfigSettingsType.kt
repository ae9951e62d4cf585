/*
 * Despite the settings name, this token carries Eac3StallWorkaroundDenylistChecker as its type, so
 * Kodein lookups through it resolve that checker.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.remoteconfiguration.Eac3StallWorkaroundDenylistChecker
import org.kodein.type.TypeReference

@Instrumented
internal class RemoteConfigSettingsType : TypeReference<Eac3StallWorkaroundDenylistChecker>()
