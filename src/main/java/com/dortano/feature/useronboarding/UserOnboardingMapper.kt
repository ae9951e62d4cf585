package com.dortano.feature.useronboarding

import app.catalog2.Image
import errors.GenericException
import errors.MessageException
import app.onboarding.AssetAccessibilityConfigs
import onboarding.OnboardingAsset
import onboarding.OnboardingAssetItem
import onboarding.OnboardingCollection
import onboarding.OnboardingCollections
import app.onboarding.OnboardingData
import onboarding.OnboardingImages
import common.result.Result
import tiles.boundId
import tiles.id
import tiles.images
import tiles.items
import tiles.tileId
import tiles.title
import tiles.toTileType
import tiles.unboundId
import kotlin.time.Duration.Companion.milliseconds

/**
 * Entries are keyed by image type; if a type repeats, the last url wins. Without title art the
 * tile has no artwork and is dropped.
 */
private fun List<Image>?.toArtwork(): OnboardingImages? {
    val images = this?.associate { it.type to it.url }.orEmpty()
    val titleArtUrl = images["titleArt34"]

    if (titleArtUrl.isNullOrEmpty()) {
        return null
    }

    return OnboardingImages(
        portraitWithLogoUrl = titleArtUrl,
        portraitNoLogoUrl = images["scene34"],
        landscapeNoLogoUrl = images["nonTitleArt34"],
        landscapeWithLogoUrl = images["landscape"],
        squareNoLogoUrl = images["nonTitleArt169"]
    )
}

internal fun Result<OnboardingData, Throwable>.toOnboardingCollections(): Result<OnboardingCollections, Throwable> = when (this) {
    is Result.Failure -> Result.Failure(error)
    is Result.Success -> value.let { data ->
        if (data.errors != null) {
            // Any reported errors fail the whole result, even when data is also present.
            return Result.Failure(GenericException())
        }

        val onboardingCollection = data.data.collections
        onboardingCollection.sectionHolder.sections.orEmpty()
            .map { section ->
                val assetRow = section.items
                    .mapNotNull { tile ->
                        tile.images
                            .toArtwork()
                            ?.let { artwork ->
                                OnboardingAsset(
                                    editorialId = tile.tileId,
                                    uuid = tile.id,
                                    title = tile.title,
                                    images = artwork,
                                    boundId = tile.boundId,
                                    unboundId = tile.unboundId,
                                    tileType = tile.toTileType(),
                                    swimlaneTileId = tile.tileId
                                )
                            }
                    }
                // Sections whose tiles all lack title art are left out entirely.
                if (assetRow.isNotEmpty()) {
                    OnboardingCollection(
                        railId = section.id,
                        uiLabel = section.title.orEmpty(),
                        items = assetRow.mapIndexed { index, asset ->
                            // Assets without a uuid are skipped.
                            val uuid = asset.uuid ?: return@mapIndexed null
                            // A missing title becomes an empty string rather than dropping the
                            // asset.
                            val title = asset.title.orEmpty()
                            // Position and count use the row before uuid filtering, so positions
                            // may skip numbers when an asset without uuid is removed.
                            OnboardingAssetItem(
                                editorialId = asset.editorialId,
                                tileType = asset.tileType,
                                railId = section.id,
                                uuid = uuid,
                                title = title,
                                images = asset.images,
                                accessibilityConfigs = AssetAccessibilityConfigs(
                                    positionInRail = index + 1,
                                    assetCountForRail = assetRow.size
                                ),
                                boundId = asset.boundId,
                                unboundId = asset.unboundId
                            )
                        }.filterNotNull()
                    )
                } else {
                    // Example: three sections with one empty yields two collections; all empty
                    // falls through to the failure below.
                    null
                }
            }
            .filterNotNull()
            .takeIf { it.isNotEmpty() }
            ?.let {
                Result.Success(
                    OnboardingCollections(
                        maxOptions = onboardingCollection.maxOptions,
                        onboardingLoadingScreenDuration = onboardingCollection.loadingTime ?: 3000.milliseconds,
                        list = it
                    )
                )
            } ?: Result.Failure(
            // No valid assets to offer user choice between
            MessageException("No user onboarding assets available")
        )
    }
}
