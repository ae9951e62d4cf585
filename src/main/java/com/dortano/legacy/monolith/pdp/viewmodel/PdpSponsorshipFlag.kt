package com.dortano.legacy.monolith.pdp.viewmodel

import app.features.FeatureFlag
import app.features.FeatureFlags

/**
 * Whether the PDP shows and tracks its sponsor. The PDP's campaign is the collection group's
 * campaign first (the asset's own campaign is the fallback), so the collection hub sponsorship
 * flag decides it.
 */
internal fun FeatureFlags.isSponsorshipEnabled(): Boolean = isEnabled(FeatureFlag.CollectionHubSponsorship)
