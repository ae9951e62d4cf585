/*
 * Closed set of profile navigation intents, with MyAccount as its sole member.
 */
package app.myprofile

import com.dortano.ui.arch.NavigationIntent

sealed interface ProfileDestination : NavigationIntent {
  data object MyAccount : ProfileDestination
}
