/*
 * Opens java.io character readers and writers on files; FileReader and FileWriter use the platform
 * default charset, and append picks between extending and overwriting.
 */
package com.sky.core.player.sdk.util

import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.Reader
import java.io.Writer

internal class DefaultFileAccess : FileAccessProvider {

    override fun reader(src: File): Reader = FileReader(src)
    override fun writer(dst: File, append: Boolean): Writer = FileWriter(dst, append)
}
