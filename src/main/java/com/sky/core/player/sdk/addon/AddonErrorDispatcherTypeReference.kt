@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.addon

import com.newrelic.agent.android.instrumentation.Instrumented
import org.kodein.type.TypeReference

@Instrumented
class AddonErrorDispatcherTypeReference: TypeReference<AddonErrorDispatcher>()
