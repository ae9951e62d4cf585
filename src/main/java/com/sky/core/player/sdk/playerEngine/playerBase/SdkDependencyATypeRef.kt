/*
 * Kodein type token that captures A as a type reference.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import e5.A
import org.kodein.type.TypeReference

internal class SdkDependencyATypeRef : TypeReference<A>()
