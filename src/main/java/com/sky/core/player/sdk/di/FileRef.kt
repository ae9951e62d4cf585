/*
 * Captures the java.io.File type as a Kodein TypeReference for bindings.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import java.io.File
import org.kodein.type.TypeReference

internal class FileRef : TypeReference<File>()
