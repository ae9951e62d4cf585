/*
 * Captures nullable Android Context as a runtime type token for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import android.content.Context

import org.kodein.type.TypeReference

class ContextTypeRef : TypeReference<Context?>()
