/*
 * Bundles the values the hero area shows, reusing nested types from PdpUiModel; every property has
 * a default, so PdpHeroUiModel() builds a blank model.
 */
package app.content.ui

import app.content.ui.PdpUiModel.BadgeState
import app.content.ui.PdpUiModel.Fact
import app.content.ui.PdpUiModel.HeroContent
import app.content.ui.PdpUiModel.ReplayState
import app.content.ui.PdpUiModel.Sponsor
import app.content.ui.PdpUiModel.Title
import app.content.ui.PdpUiModel.TuneInBadge

/**
 * Nullable fields default to null and asset starts as HeroContent.Uninitialized, so readers can
 * tell missing or not-yet-loaded data from real values.
 */
data class PdpHeroUiModel(
    val atomId: String = "",
    val providerVariantId: String? = null,
    val title: Title = Title("", null),
    val synopsis: String? = null,
    val titleArt: String? = null,
    val channelLogo: String? = null,
    val asset: HeroContent = HeroContent.Uninitialized,
    val badges: List<BadgeState> = listOf(),
    val tuneInBadge: TuneInBadge? = null,
    val fact: Fact? = null,
    val cast: String? = null,
    val disclosureMessage: String? = null,
    val availability: ReplayState? = null,
    val sponsor: Sponsor? = null
)
