package com.dortano.player.usecase

import kotlinx.coroutines.flow.StateFlow

/**
 * The user's prefetch preference: true while prefetching of the user experience is allowed.
 */
fun interface ObserveUserExperiencePrefetchStatus {
    operator fun invoke(): StateFlow<Boolean>
}
