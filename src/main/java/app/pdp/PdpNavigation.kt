/*
 * Registers PdpActivityRoute as an activity destination that launches PdpActivity, with arguments
 * typed by navTypes and a deep link.
 */
package app.pdp

import com.dortano.legacy.monolith.pdp.PdpActivity
import androidx.navigation.ActivityNavigator
import androidx.navigation.ActivityNavigatorDestinationBuilder
import androidx.navigation.NavGraphBuilder

// Registers the PDP activity destination together with its deep link.
fun NavGraphBuilder.addPdpRoute() {
    val builder = ActivityNavigatorDestinationBuilder(provider.getNavigator(ActivityNavigator::class.java), PdpActivityRoute::class, navTypes)
    builder.activityClass = PdpActivity::class
    // The base is the fixed URL plus the simple name, so it ends in /PdpActivityRoute.
    val basePath = "http://www.gst.navigation/" + PdpActivityRoute::class.simpleName
    builder.deepLink(PdpActivityRoute::class, basePath) { }
    destination(builder)
}
