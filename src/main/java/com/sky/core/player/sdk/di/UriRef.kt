/*
 * Captures Android's Uri type as a Kodein TypeReference for bindings.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import android.net.Uri
import org.kodein.type.TypeReference

internal class UriRef : TypeReference<Uri>()
