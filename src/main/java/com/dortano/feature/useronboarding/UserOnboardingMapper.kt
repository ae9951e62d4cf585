/*
 * Maps raw onboarding data into rails of selectable assets for the onboarding screen. Each tile's
 * image list becomes artwork, and tiles without title art are dropped, as are rails left with no
 * assets. Surviving assets are numbered within their rail for accessibility, and those without a
 * uuid are then removed. The mapping fails when no rail survives.
 */
package com.dortano.feature.useronboarding

import app.catalog2.Image
import errors.GenericException
import errors.MessageException
import app.onboarding.UserOnboardingAssetAccessibilityConfigs as AssetAccessibilityConfigs
import app.onboarding.UserOnboardingAsset as OnboardingAsset
import app.onboarding.UserOnboardingAssetItem as OnboardingAssetItem
import app.onboarding.UserOnboardingCollectionRail as OnboardingCollection
import app.onboarding.UserOnboardingCollectionsResult as OnboardingCollections
import app.onboarding.OnboardingData
import app.onboarding.UserOnboardingImages as OnboardingImages
import common.result.Result
import app.tiles2.id
import app.tiles2.items
import app.tiles2.title
import app.tiles2.typeOf
import tiles.boundIdOf
import tiles.imagesOf
import tiles.tileIdOf
import tiles.titleOf
import tiles.uuidOf
import kotlin.time.Duration.Companion.milliseconds

/**
 * Builds a map from image type to url. When two images share a type the later one wins, and a null
 * list gives an empty map.
 */
private fun List<Image>?.toArtwork(): OnboardingImages? {
    val images = this?.associate { it.type to it.url }.orEmpty()
    val titleArtUrl = images["titleArt34"]

    // Title art is the only required image. When it is missing or empty the tile has no artwork
    // and the caller skips it; each background image may still be null.
    if (titleArtUrl.isNullOrEmpty()) {
        return null
    }

    return OnboardingImages(
        assetImage = titleArtUrl,
        backgroundPortraitImage = images["scene34"],
        backgroundPortraitFallbackImage = images["nonTitleArt34"],
        backgroundLandscapeImage = images["nonTitleArt169"],
        backgroundLandscapeFallbackImage = images["landscape"]
    )
}

/**
 * Passes failures through unchanged and turns a success into collections or a failure.
 */
internal fun Result<OnboardingData, Throwable>.toOnboardingCollections(): Result<OnboardingCollections, Throwable> = when (this) {
    is Result.Failure -> Result.Failure(error)
    is Result.Success -> value.let { data ->
        if (data.errors != null) {
            // Any reported errors fail the whole mapping with a generic exception, even when data
            // is also present.
            return Result.Failure(GenericException())
        }

        val onboardingCollection = data.data
        // A null rail list is treated as empty and so ends in the no-assets failure below.
        onboardingCollection.group.rails.orEmpty()
            .map { section ->
                val assetRow = section.items
                    .mapNotNull { tile ->
                        tile.imagesOf()
                            .toArtwork()
                            ?.let { artwork ->
                                OnboardingAsset(
                                    editorialId = tile.tileIdOf(),
                                    uuid = tile.uuidOf(),
                                    title = tile.titleOf(),
                                    userOnboardingImages = artwork,
                                    boundId = tile.boundIdOf(),
                                    unboundId = tile.uuidOf(),
                                    tileType = tile.typeOf(),
                                    id = tile.tileIdOf()
                                )
                            }
                    }
                if (assetRow.isNotEmpty()) {
                    OnboardingCollection(
                        railId = section.id,
                        title = section.title.orEmpty(),
                        items = assetRow.mapIndexed { index, asset ->
                            // Assets without a uuid are skipped.
                            val uuid = asset.uuid ?: return@mapIndexed null
                            val title = asset.title.orEmpty()
                            OnboardingAssetItem(
                                editorialId = asset.editorialId,
                                tileType = asset.tileType,
                                railId = section.id,
                                uuid = uuid,
                                title = title,
                                userOnboardingImages = asset.userOnboardingImages,
                                accessibilityConfigs = AssetAccessibilityConfigs(
                                    currentPositionInRail = index + 1,
                                    maxAssetsPerRail = assetRow.size
                                ),
                                boundId = asset.boundId,
                                unboundId = asset.unboundId
                            )
                        }.filterNotNull()
                    )
                } else {
                    null
                }
            }
            .filterNotNull()
            .takeIf { it.isNotEmpty() }
            ?.let {
                Result.Success(
                    OnboardingCollections(
                        maxOptions = onboardingCollection.maxOptions,
                        loadingTime = onboardingCollection.loadingTime ?: 3000.milliseconds,
                        list = it
                    )
                )
            } ?: Result.Failure(
            // No valid assets to offer user choice between
            MessageException("No user onboarding assets available")
        )
    }
}
