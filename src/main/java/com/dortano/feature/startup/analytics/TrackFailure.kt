/*
 * Reports to the metric tracker that startup ended in failure.
 */
package com.dortano.feature.startup.analytics

interface TrackFailure {
    operator fun invoke()
}
