/*
 * Groups the three URL transformers, the image loader and the disk storage that image composables
 * read together from one provider.
 */
package com.dortano.ui.image.compose

import com.dortano.persistence.image.ImageDiskStorage
import com.dortano.ui.image.urltransformer.DimensionUrlTransformer
import com.dortano.ui.image.urltransformer.ImageUrlTransformer
import com.dortano.ui.image.urltransformer.UrlTransformer

interface ImageDependencies {
    val sizeUrlTransformer: DimensionUrlTransformer
    val qualityUrlTransformer: ImageUrlTransformer
    val formatUrlTransformer: UrlTransformer
    val image: ImageLoader
    val imageDiskStorage: ImageDiskStorage
}
