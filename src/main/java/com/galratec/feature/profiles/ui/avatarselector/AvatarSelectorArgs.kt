/*
 * Exposes the optional profile id that the avatar selector edits.
 */
package com.galratec.feature.profiles.ui.avatarselector

interface AvatarSelectorArgs {
    val profileId: String?
}
