/*
 * Models a collection top bar as a title plus an optional sponsor. Each sponsor case maps its own
 * model onto a shared name and image URL.
 */
package com.dortano.feature.browse.ui.screens.collection

import app.collections.ui.CuratedSponsorUiModel
import app.tiles3.OnPlatformPromotionAdUiModel

data class TopBar(val title: String, val sponsor: Sponsor?) {

    sealed interface Sponsor {

        val name: String
        val imageUrl: String?

        data class Curated(val sponsor: CuratedSponsorUiModel) : Sponsor {
            // A null sponsor name becomes an empty string here, so `name` is never null, while
            // `imageUrl` may still be null.
            override val name: String = sponsor.name.orEmpty()
            override val imageUrl: String? = sponsor.sponsorImageUrl
        }

        data class OnPlatformPromotion(val collectionId: String, val sponsor: OnPlatformPromotionAdUiModel) : Sponsor {
            override val name: String = sponsor.name.orEmpty()
            override val imageUrl: String? = sponsor.imageUrl
        }
    }
}
