package playersession

/** Any item a playback session plays, under the name the session tracker uses. */
typealias SessionItem = app.player3.SessionItemBase
