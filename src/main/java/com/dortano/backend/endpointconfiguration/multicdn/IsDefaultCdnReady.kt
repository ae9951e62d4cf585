package com.dortano.backend.endpointconfiguration.multicdn

/**
 * Checks whether the default CDN endpoint is currently available and responding.
 */
internal interface IsDefaultCdnReady {
    /**
     * Performs a check to determine if the default CDN endpoint is operational.
     *
     * @return `true` if the default CDN is responding correctly; `false` otherwise.
     */
    suspend operator fun invoke(): Boolean
}
