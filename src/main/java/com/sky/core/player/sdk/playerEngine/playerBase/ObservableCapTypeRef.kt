@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.comcast.helio.util.ObservableCap
import org.kodein.type.TypeReference

/**
 * Kodein type token for ObservableCap bindings.
 */
class ObservableCapTypeRef : TypeReference<ObservableCap>()
