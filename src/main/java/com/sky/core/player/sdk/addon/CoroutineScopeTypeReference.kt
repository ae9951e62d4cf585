/*
 * Subclasses Kodein's TypeReference so the CoroutineScope type argument survives erasure for
 * runtime type lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeReference

@Instrumented
internal class CoroutineScopeTypeReference : TypeReference<CoroutineScope>()
