/*
 * Copies the widget's three background image fields into the background model that the
 * authentication scaffold uses.
 */
package app.labels

import auth.model.AuthJourneyWidget

fun AuthJourneyWidget.toViewState() = AuthenticationBackground(
    portraitPhone = portrait.authJourneyBackgroundImagePhone,
    portraitTablet = portrait.authJourneyBackgroundImageTablet,
    landscapeTablet = landscape.authJourneyBackgroundImageTablet,
)
