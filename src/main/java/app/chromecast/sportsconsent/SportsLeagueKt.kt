/*
 * Tells whether a league is None; the dialog uses this to skip rendering.
 */
package app.chromecast.sportsconsent

fun SportsLeague.isNone(): Boolean = this == SportsLeague.None
