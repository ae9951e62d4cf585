/*
 * Uses the URL string itself as a file path, saves nothing, and never finds an existing file.
 */
package com.dortano.ui.image.compose

import com.dortano.persistence.image.ImageDiskStorage
import java.io.File

internal class FileImageDiskStorage : ImageDiskStorage {
    override fun getImageFile(imageUrl: String): File {
        // The string is used as a path without change, so a web URL yields a File that is unlikely
        // to exist.
        return File(imageUrl)
    }

    override fun saveImageOnDisk(imageUrl: String) {
        // Do nothing.
    }

    override fun findExistingFile(imageUrls: List<String?>): File? {
        return null
    }
}
