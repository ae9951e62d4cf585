/*
 * Navigation arguments that the zip code view model reads its avatar id from.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.zipcode

interface ZipCodeNavArgs {
    val avatarId: String
}
