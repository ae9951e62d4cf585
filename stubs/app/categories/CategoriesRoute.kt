// Stand-in for the categories route: its screen and route are in no file of this program, and nothing
// navigates to it, so the call adds no destination.
package app.categories

import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addCategoriesRoute() = Unit
