package app.tiles3

// The sponsor ad of a showcase tile is the on-platform promotion ad model under another name.
typealias SponsorAd = OnPlatformPromotionAdUiModel
