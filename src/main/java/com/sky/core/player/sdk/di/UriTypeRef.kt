/*
 * Captures nullable Android Uri as a runtime type token for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import android.net.Uri

import org.kodein.type.TypeReference

class UriTypeRef : TypeReference<Uri?>()
