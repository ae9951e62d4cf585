/*
 * A second TypeReference subclass that captures java.io.File, as FileRef does.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import java.io.File
import org.kodein.type.TypeReference

internal class FileRef2 : TypeReference<File>()
