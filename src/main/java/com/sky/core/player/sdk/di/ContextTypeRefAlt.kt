@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import android.content.Context

import org.kodein.type.TypeReference

/**
 * Same type as ContextTypeRef, so both resolve to the same binding key.
 */
class ContextTypeRefAlt : TypeReference<Context?>()
