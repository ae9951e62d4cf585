package roadblock

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import java.time.Clock
import java.time.Instant

/**
 * The free-tier roadblock's counters, kept on the device across app starts: the app starts since
 * the interval began, the roadblock views of the current block, the skips, and when the interval
 * began (epoch zero until the roadblock has been shown). The upsell repository calls them inside
 * its decision, so a write is seen by the next read at once; the file is written in the background.
 */
class RoadblockUpsellTemplateStore(
    context: Context,
    private val clock: Clock,
) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(ROADBLOCK_PREFERENCES, Context.MODE_PRIVATE)

    /** When the current interval began; epoch zero when the roadblock has never been shown. */
    fun getLastViewInstant(): Instant = Instant.ofEpochMilli(preferences.getLong(LAST_VIEW_MILLIS, 0L))

    fun getAppStartCount(): Int = preferences.getInt(APP_START_COUNT, 0)

    fun getViewCount(): Int = preferences.getInt(VIEW_COUNT, 0)

    /** Counts this app start toward the interval. */
    fun recordAppStart() {
        preferences.edit { putInt(APP_START_COUNT, getAppStartCount() + 1) }
    }

    /** Counts one more view of the roadblock in the current block. */
    fun markRoadblockSeen() {
        preferences.edit { putInt(VIEW_COUNT, getViewCount() + 1) }
    }

    fun clearAppStartCount() {
        preferences.edit { putInt(APP_START_COUNT, 0) }
    }

    /** Starts the days interval again from now. */
    fun clearLastViewed() {
        preferences.edit { putLong(LAST_VIEW_MILLIS, clock.millis()) }
    }

    fun clearSkipCount() {
        preferences.edit { putInt(SKIP_COUNT, 0) }
    }

    fun clearViewCount() {
        preferences.edit { putInt(VIEW_COUNT, 0) }
    }

    private companion object {
        const val ROADBLOCK_PREFERENCES = "roadblockUpsellPreferences"
        const val LAST_VIEW_MILLIS = "lastViewMillis"
        const val APP_START_COUNT = "appStartCount"
        const val VIEW_COUNT = "viewCount"
        const val SKIP_COUNT = "skipCount"
    }
}
