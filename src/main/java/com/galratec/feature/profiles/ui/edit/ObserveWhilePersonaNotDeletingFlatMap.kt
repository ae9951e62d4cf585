package com.galratec.feature.profiles.ui.edit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

// While a persona is being deleted the receiver is replaced by an empty flow
private fun <T> Flow<T>.observeWhilePersonaNotDeleting(state: Flow<EditProfileState>): Flow<T> =
    DeletingFlow(state)
        .flatMapLatest { isDeleting: Boolean ->
            if (isDeleting) {
                // An empty flow completes at once, so nothing from the receiver reaches collectors
                // until deleting turns false again.
                flow<T> {}
            } else {
                // Re-subscribes to the receiver whenever a non-deleting state arrives, cancelling
                // the previous collection.
                this
            }
        }
