/*
 * Kodein type token capturing FatalErrorDependency as its TypeReference type argument.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import fatalerror.FatalErrorDependency
import org.kodein.type.TypeReference

internal class FatalErrorDependencyTypeRef : TypeReference<FatalErrorDependency>()
