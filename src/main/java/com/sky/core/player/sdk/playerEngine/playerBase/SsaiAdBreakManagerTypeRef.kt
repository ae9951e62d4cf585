/*
 * Kodein type token capturing SSAIAdBreakManager through the type argument of TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager.SSAIAdBreakManager
import org.kodein.type.TypeReference

internal class SsaiAdBreakManagerTypeRef : TypeReference<SSAIAdBreakManager>()
