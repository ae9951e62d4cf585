/*
 * A second TypeReference subclass that captures String, as StringRef does.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

internal class StringRef2 : TypeReference<String>()
