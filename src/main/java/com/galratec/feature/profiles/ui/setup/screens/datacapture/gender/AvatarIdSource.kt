/*
 * Supplies the avatar id that the gender screen's view model loads.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.gender

interface AvatarIdSource {
    fun getAvatarId(): String
}
