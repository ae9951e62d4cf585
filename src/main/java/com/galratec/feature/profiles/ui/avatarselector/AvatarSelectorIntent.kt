/*
 * Declares the navigation intents the avatar selector can raise, currently only closing it.
 */
package com.galratec.feature.profiles.ui.avatarselector

import com.dortano.ui.arch.NavigationIntent

sealed interface AvatarSelectorIntent : NavigationIntent {
    data object Close : AvatarSelectorIntent
}
