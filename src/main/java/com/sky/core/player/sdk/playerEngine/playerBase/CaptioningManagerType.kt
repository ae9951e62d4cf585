/*
 * Captures CaptioningManager as a Kodein type token, since the subclass form keeps the generic
 * argument at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import android.view.accessibility.CaptioningManager
import com.newrelic.agent.android.instrumentation.Instrumented
import org.kodein.type.TypeReference

@Instrumented
internal class CaptioningManagerType : TypeReference<CaptioningManager>()
