package com.dortano.feature.bootstrap.usecase

/**
 * Details about the current state of baseline profiles for the current
 * installation (building block by dedicated use case).
 */
data class ProfileStatus(
    val isCompiledWithProfile: Boolean,
    val hasProfileEnqueuedForCompilation: Boolean,
    val status: String,
)
