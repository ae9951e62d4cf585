/*
 * Forwards the profile-id request straight to the injected provider, with no caching, checks or
 * fallback of its own.
 */
package com.dortano.feature.abtesting.usecase

import com.dortano.feature.abtesting.store.AbTestingProfileIdProvider

internal class GetAbTestingProfileIdImpl(private val abTestingProfileIdProvider: AbTestingProfileIdProvider) : GetAbTestingProfileId {

    override suspend operator fun invoke(): String = abTestingProfileIdProvider.getProfileId()
}
