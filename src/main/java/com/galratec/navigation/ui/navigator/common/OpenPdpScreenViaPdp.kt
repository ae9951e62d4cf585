/*
 * Opens the product detail screen for a tile: the suspend invoke asks the basic-details use case
 * for the tile's details and hands them to OpenPdpActivity when it gets them, and only logs the
 * tile id when it gets null.
 */
package com.galratec.navigation.ui.navigator.common

import app.catalog2.ContentMarker
import app.tiles2.tileIdOf
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsFromUniqueModelUseCase
import logging.Log2

class OpenPdpScreenViaPdp(
    private val openPdpActivity: OpenPdpActivity,
    private val getItemBasicDetailsFromUniqueModelUseCase: GetItemBasicDetailsFromUniqueModelUseCase,
) {
    suspend operator fun invoke(tile: ContentMarker?) {
        val itemBasicDetails =
            getItemBasicDetailsFromUniqueModelUseCase(GetItemBasicDetailsFromUniqueModelUseCase.Params(tile))
        if (itemBasicDetails != null) {
            // No navigation source or page variant is passed on this route.
            openPdpActivity(itemBasicDetails, navigationSource = null, pageVariant = null)
        } else {
            Log2.log(tag = "PDP") {
                buildFailureMessage(tile)
            }
        }
    }

    private fun buildFailureMessage(tile: ContentMarker?): String = "Failed to get basic details for tile: ${tileIdOf(tile)}"
}
