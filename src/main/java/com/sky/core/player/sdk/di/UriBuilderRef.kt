/*
 * Captures Android's nested Uri.Builder type as a Kodein TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import android.net.Uri
import org.kodein.type.TypeReference

internal class UriBuilderRef : TypeReference<Uri.Builder>()
