/*
 * Only on an app upgrade, forces OneTrust to reinitialise when the banner is required. Other
 * version changes, and upgrades where no banner is required, do nothing.
 */
package com.dortano.lib.onetrust

import com.dortano.core.versionchange.VersionChange
import com.dortano.core.versionchange.VersionHandler

class OneTrustVersionChangeHandler(
    private val oneTrustManager: OneTrustManager
) : VersionHandler {

    override suspend fun onVersionChange(type: VersionChange) {
        if (type !is VersionChange.Upgrade) return
        if(oneTrustManager.isBannerRequired()){
            oneTrustManager.initialise(forceInitialisation = true)
        }
    }
}
