package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import navigation3.NoOpDeepLinkConfig

fun NavGraphBuilder.addWhosWatchingRoute() {
    fragment<WhosWatchingFragment, FormatInfo> {
        // The link ends in the route class's simple name, so renaming FormatInfo changes the URL
        // that matches.
        val deepLinkRegexPattern = "http://www.gst.navigation/${FormatInfo::class.simpleName}"
        deepLink<FormatInfo>(deepLinkRegexPattern, NoOpDeepLinkConfig)
    }
}
