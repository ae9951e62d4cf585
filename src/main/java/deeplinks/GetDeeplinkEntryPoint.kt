package deeplinks

import android.app.Activity

/**
 * Gives the activity class that opens incoming deeplinks, so launchers can be pointed at it.
 */
fun interface GetDeeplinkEntryPoint {
    operator fun invoke(): Class<out Activity>
}
