/*
 * Declares the Android Intents that deeplink handling needs: one for a resolved navigation target,
 * and default, landing and playback intents. The playback intent is shaped by kids content,
 * failover and calling-activity flags.
 */
package deeplink2

import android.content.Context
import android.content.Intent
import com.dortano.core.deeplinks.DeeplinkNavigation

interface DeeplinkIntentFactory {
    fun createNavigationIntent(context: Context, deeplinkNavigation: DeeplinkNavigation): Intent
    fun createDefaultIntent(context: Context, hasCallingActivity: Boolean): Intent
    fun createLandingIntent(context: Context): Intent
    fun createPlaybackIntent(
        context: Context,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        hasCallingActivity: Boolean,
    ): Intent
}
