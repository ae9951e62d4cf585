/*
 * Captures the same nullable Context type as ContextTypeRef, in its own class.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import android.content.Context

import org.kodein.type.TypeReference

class ContextTypeRefY2 : TypeReference<Context?>()
