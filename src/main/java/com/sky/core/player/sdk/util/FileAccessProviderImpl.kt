/*
 * Opens plain file readers and writers for FileAccessProvider using the platform default charset.
 * The append flag chooses between extending and truncating the destination.
 */
package com.sky.core.player.sdk.util

import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.Reader
import java.io.Writer

class FileAccessProviderImpl : FileAccessProvider {

    @Throws(IOException::class)
    override fun reader(src: File): Reader = FileReader(src)

    @Throws(IOException::class)
    override fun writer(dst: File, append: Boolean): Writer = FileWriter(dst, append)
}
