package com.dortano.analytics.impl

import app.appinfo.BuildInfo
import com.dortano.analytics.api.IdentifierProvider

/**
 * PropositionAnalyticsInfo is an implementation of IdentifierProvider interface allowing to get app version aka identifier.
 *
 * @property propositionInfo An instance of BuildInfo that contains information about the build such as app version.
 */
public class PropositionAnalyticsInfo(private val propositionInfo: BuildInfo) : IdentifierProvider {
    /**
     * Provides the app version which is used as identifier.
     *
     * @return The app version as a string.
     */
    override fun getIdentifier(): String = propositionInfo.appVersion
}
