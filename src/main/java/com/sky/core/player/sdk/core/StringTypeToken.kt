@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import org.kodein.type.TypeReference

/**
 * This class is used to create a [TypeReference] for a [String].
 */
internal class StringTypeToken : TypeReference<String>()
