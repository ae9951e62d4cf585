/*
 * Supplies the id of the avatar that the name-entry view model loads.
 */
package com.galratec.feature.profiles.ui.setup.screens.name

interface NameInputNavArgs {
    val avatarId: String
}
