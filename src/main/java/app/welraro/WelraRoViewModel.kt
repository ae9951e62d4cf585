/*
 * Exposes a WelraRoRoute's arguments as a ScheduleItem. The route is decoded once from the
 * SavedStateHandle at construction, and each property then returns values copied from it.
 */
package app.welraro

import androidx.lifecycle.SavedStateHandle
import app.catalog.model.Schedule
import com.dortano.feature.welraro.ui.screens.ScheduleItem
import androidx.navigation.toRoute

class WelraRoViewModel(
    savedStateHandle: SavedStateHandle
) : ScheduleItem {

    // Restores the navigation route arguments from the saved state
    private val route: WelraRoRoute =
        savedStateHandle.toRoute(WelraRoRoute::class, emptyMap())

    /**
     * Wrapped once here, so every read of id returns the same instance.
     */
    private val channelId: Schedule.Id = Schedule.Id(route.id)
    private val scheduleStart: Long = route.scheduleStart
    private val scheduleEnd: Long = route.scheduleEnd

    override val id: Schedule.Id
        get() = channelId

    override val title: String? = route.title

    override val startMillis: Long
        get() = scheduleStart

    override val endMillis: Long
        get() = scheduleEnd
}
