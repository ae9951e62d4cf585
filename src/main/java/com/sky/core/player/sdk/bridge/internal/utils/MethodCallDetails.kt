/*
 * Records a method call's name, argument texts, return value text and error; the last two may be
 * null.
 */
package com.sky.core.player.sdk.bridge.internal.utils

import com.sky.core.player.sdk.util.InternalCoreVideoApi

@InternalCoreVideoApi
data class MethodCallDetails(
  val methodName: String,
  val returnValueText: String?,
  val error: Throwable?,
  val argumentTexts: ArrayList<String>
)
