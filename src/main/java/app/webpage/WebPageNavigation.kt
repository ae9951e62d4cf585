package app.webpage

import androidx.navigation.ActivityNavigator
import androidx.navigation.ActivityNavigatorDestinationBuilder
import androidx.navigation.NavGraphBuilder
import com.dortano.feature.webpage.ui.WebPageActivity

/**
 * Registers WebPageActivity as the destination for WebPageRoute. No custom nav types are needed:
 * the route's fields are an enum and strings, which navigation puts in the activity's extras.
 */
fun NavGraphBuilder.addWebPageRoute() {
    val builder = ActivityNavigatorDestinationBuilder(
        provider.getNavigator(ActivityNavigator::class.java),
        WebPageRoute::class,
        emptyMap(),
    )
    builder.activityClass = WebPageActivity::class
    destination(builder)
}
