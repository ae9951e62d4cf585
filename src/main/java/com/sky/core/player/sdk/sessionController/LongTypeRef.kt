@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

/**
 * Resolves to the same Long type as LongTypeToken.
 */
class LongTypeRef : TypeReference<Long>()
