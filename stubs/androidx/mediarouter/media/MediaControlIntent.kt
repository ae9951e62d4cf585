// Stands in for androidx.mediarouter's MediaControlIntent (library not served to this build): the
// route control categories the player SDK asks for.
package androidx.mediarouter.media

object MediaControlIntent {
    const val CATEGORY_LIVE_AUDIO = "android.media.intent.category.LIVE_AUDIO"
    const val CATEGORY_LIVE_VIDEO = "android.media.intent.category.LIVE_VIDEO"
    const val CATEGORY_REMOTE_PLAYBACK = "android.media.intent.category.REMOTE_PLAYBACK"
}
