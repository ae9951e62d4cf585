package profiles

import com.dortano.feature.profiles.WhosWatchingNotification

/**
 * Opens Who's Watching from outside the profiles screens, showing [notification] there when one
 * is given.
 */
interface ProfilesNavigation {
    fun navigate(notification: WhosWatchingNotification = WhosWatchingNotification.None)
}
