/*
 * Kodein type token capturing SdkDependency via its TypeReference type argument.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import sdkdependency.SdkDependency
import org.kodein.type.TypeReference

internal class SdkDependencyTypeRef : TypeReference<SdkDependency>()
