// Stand-in for the schedule details route: its screen and route are in no file of this program (the
// schedule's navigator opens a tile's details in the actions menu), so the call adds no destination.
package app.welraro

import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addScheduleDetailsRoute() = Unit
