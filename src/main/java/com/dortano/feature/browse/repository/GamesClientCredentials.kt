package com.dortano.feature.browse.repository

/**
 * The games service's OAuth2 client, whose id ([title]) and secret ([message]) the game token
 * requests send as Basic credentials (GetGameJwtTokenImpl, RefreshGameJwtTokenImpl). They are build
 * settings (BrowseSignOutModule reads them from the settings file), empty when unset.
 */
class GamesClientCredentials(
    override val title: String,
    override val message: String,
) : BrowseTextProvider
