/*
 * Supplies the avatar id that the birth-year screen loads its avatar by.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.birthyear

interface AvatarIdProvider {
    fun getAvatarId(): String
}
