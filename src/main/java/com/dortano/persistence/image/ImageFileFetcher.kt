package com.dortano.persistence.image

import app.coil.mapper.Mapper
import coil3.request.Options
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.File

/**
 * Custom Mapper to be used by Coil to retrieve images from disk if they exist
 */
@Instrumented
class ImageFileFetcher(
    private val imageDiskStorage: ImageDiskStorage,
) : Mapper<CachedImage, File> {

    /**
     * Returns null when none of the URLs has a file on disk, so Coil falls back to its own
     * loading.
     */
    override fun map(data: CachedImage, options: Options): File? = imageDiskStorage.findExistingFile(data.imageUrls)
}
