package com.sky.core.player.sdk.bridge.internal

import com.sky.core.player.sdk.bridge.api.js.JsApi
import com.sky.core.player.sdk.util.InternalCoreVideoApi

@JsApi
public enum class GenericWebInterfaceOperationName {
  GetPlayerCapabilitiesObject,
  GetSupportedAudioCodecsObject,
  GetFullScreenPlayoutRectObject;

  // The js name is the entry name with its first letter lowercased.
  @InternalCoreVideoApi
  val jsName: String = this.name.replaceFirstChar { it.lowercase() }
}
