/*
 * Captures HelioVideoEngineBuilder as a Kodein type token, for type-keyed dependency lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.comcast.helio.api.HelioVideoEngineBuilder
import org.kodein.type.TypeReference

class HelioVideoEngineBuilderTypeRef : TypeReference<HelioVideoEngineBuilder>()
