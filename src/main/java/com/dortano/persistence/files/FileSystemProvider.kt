/*
 * Exposes okio's platform file system through one shared accessor.
 */
package com.dortano.persistence.files

import okio.FileSystem

object FileSystemProvider {

    val fileSystem: FileSystem get() = FileSystem.SYSTEM
}
