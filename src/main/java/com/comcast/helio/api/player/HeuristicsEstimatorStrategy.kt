package com.comcast.helio.api.player

/**
 * Used both as an estimator strategy and, via its fields, as the bitrate estimate settings.
 */
data class HeuristicsEstimatorStrategy(

        /**
         * By default, it's the 0.5f.
         */
        val initialBitrateEstimateFraction: Float = 0.5f,

        /**
         * By default it's 2_000.
         */
        val bitrateEstimateFrequencyMs: Long = 2_000L

) : PlayerApi
