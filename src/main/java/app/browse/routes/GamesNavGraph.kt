/*
 * Adds a nav graph destination that opens GamesBrowseFragment whenever a GamesRoute is navigated
 * to.
 */
package app.browse.routes

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.browse.ui.screens.games.GamesBrowseFragment

fun NavGraphBuilder.registerGamesRoute() {
    fragment<GamesBrowseFragment, GamesRoute>()
}
