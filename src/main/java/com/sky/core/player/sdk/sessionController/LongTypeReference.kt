@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

/**
 * Kodein type token for a nullable Long, used where generic type information is erased.
 */
class LongTypeReference : TypeReference<Long?>()
