/*
 * Subclasses Kodein's TypeReference so AddonErrorDispatcher is available as a runtime type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import org.kodein.type.TypeReference

@Instrumented
class AddonErrorDispatcherTypeReference: TypeReference<AddonErrorDispatcher>()
