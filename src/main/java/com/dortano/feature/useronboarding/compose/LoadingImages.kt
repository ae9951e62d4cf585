/*
 * Optional portrait and landscape asset image strings, both null unless set.
 */
package com.dortano.feature.useronboarding.compose

data class LoadingImages(
    val assetPortraitImage: String? = null,
    val assetLandscapeImage: String? = null,
)
