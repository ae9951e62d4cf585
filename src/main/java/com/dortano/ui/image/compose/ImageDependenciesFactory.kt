/*
 * Builds ImageDependencies instances from caller-supplied parts. A private class holds them, so
 * callers can create instances only through create.
 */
package com.dortano.ui.image.compose

import com.dortano.persistence.image.ImageDiskStorage
import com.dortano.ui.image.urltransformer.DimensionUrlTransformer
import com.dortano.ui.image.urltransformer.ImageUrlTransformer
import com.dortano.ui.image.urltransformer.UrlTransformer

object ImageDependenciesFactory {

    /**
     * Passes each argument straight through by name. Nothing is validated or copied.
     */
    fun create(
        sizeUrlTransformer: DimensionUrlTransformer,
        qualityUrlTransformer: ImageUrlTransformer,
        formatUrlTransformer: UrlTransformer,
        image: ImageLoader,
        imageDiskStorage: ImageDiskStorage,
    ): ImageDependencies = ImageDependenciesImpl(
        sizeUrlTransformer = sizeUrlTransformer,
        qualityUrlTransformer = qualityUrlTransformer,
        formatUrlTransformer = formatUrlTransformer,
        image = image,
        imageDiskStorage = imageDiskStorage,
    )

    /**
     * Immutable holder whose constructor properties implement the interface directly.
     */
    private class ImageDependenciesImpl(
        override val sizeUrlTransformer: DimensionUrlTransformer,
        override val qualityUrlTransformer: ImageUrlTransformer,
        override val formatUrlTransformer: UrlTransformer,
        override val image: ImageLoader,
        override val imageDiskStorage: ImageDiskStorage,
    ) : ImageDependencies
}
