/*
 * Contract for resolving a content id to an asset, or null.
 */
package com.dortano.feature.collections.usecase

import app.catalog2.LinkedEpisodesMarker

interface GetAssetByContentIdUseCase {
    suspend operator fun invoke(contentId: String): LinkedEpisodesMarker?
}
