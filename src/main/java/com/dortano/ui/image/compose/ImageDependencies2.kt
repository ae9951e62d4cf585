/*
 * Supplies an ImageDependencies instance whose loader is FakeComposableImage, whose disk storage
 * is FileImageDiskStorage, and whose three URL transformers all hand the URL back unchanged.
 */
package com.dortano.ui.image.compose

import com.dortano.persistence.image.ImageDiskStorage
import com.dortano.ui.image.urltransformer.DimensionUrlTransformer
import com.dortano.ui.image.urltransformer.ImageUrlTransformer
import com.dortano.ui.image.urltransformer.UrlTransformer

/**
 * An implementation of [ImageDependencies] backed by [FakeComposableImage], [FileImageDiskStorage]
 * and URL transformers that return the URL unchanged.
 */
internal object ImageDependencies2 : ImageDependencies {
    /**
     * Each read constructs a new FileImageDiskStorage rather than returning a stored one.
     */
    override val imageDiskStorage: ImageDiskStorage
        get() = FileImageDiskStorage()

    override val image: ImageLoader
        get() = FakeComposableImage()

    override val qualityUrlTransformer: ImageUrlTransformer
        get() = ImageUrlTransformer { url -> url }

    /**
     * Both extra arguments are ignored, so a Dimension passed to AsyncSpriteImage leaves the URL
     * as it was.
     */
    override val sizeUrlTransformer: DimensionUrlTransformer
        get() = DimensionUrlTransformer { url, _, _ -> url }

    override val formatUrlTransformer: UrlTransformer
        get() = UrlTransformer { url -> url }
}
