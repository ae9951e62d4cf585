package app.pdp

import com.dortano.legacy.monolith.pdp.PdpActivity
import u6.b_2
import u6.c_2
import u6.o1_2

// Registers the PDP activity destination together with its deep link.
fun o1_2.addPdpRoute() {
    val builder = c_2(provider.getNavigator(b_2::class.java), PdpActivityRoute::class, navTypes)
    builder.activityClass = PdpActivity::class
    val basePath = "http://www.gst.navigation/" + PdpActivityRoute::class.simpleName
    builder.deepLink(PdpActivityRoute::class, basePath) { }
    destination(builder)
}
