@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import kotlinx.coroutines.q0_2
import org.kodein.type.TypeReference

// Dependency injection helper class
internal class CoroutineTypeRef : TypeReference<q0_2>()
