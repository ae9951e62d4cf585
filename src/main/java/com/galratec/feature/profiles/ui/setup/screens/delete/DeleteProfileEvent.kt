/*
 * Declares the single user action on the delete-profile screen, carrying its completion callback.
 */
package com.galratec.feature.profiles.ui.setup.screens.delete

import com.dortano.ui.arch.UiEvent2

sealed interface DeleteProfileEvent : UiEvent2 {

    data class DeleteProfile(val onDeleteFinished: () -> Unit) : DeleteProfileEvent
}
