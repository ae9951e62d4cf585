/*
 * Captures nullable Boolean as a runtime generic type token for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

class BooleanTypeRef : TypeReference<Boolean?>()
