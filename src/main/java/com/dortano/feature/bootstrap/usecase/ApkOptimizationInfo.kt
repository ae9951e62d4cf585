package com.dortano.feature.bootstrap.usecase

/**
 * The base APK's optimization state as text: the platform's flags as "true"/"false", or a marker
 * string on devices too old to report them.
 */
data class ApkOptimizationInfo(
    val isVerified: String,
    val isOptimized: String,
    val isFullyCompiled: String,
)
