package app.pdp

import com.dortano.legacy.monolith.pdp.PdpActivity
import u6.b_2
import u6.c_2
import u6.o1_2

// Registers the PDP activity destination together with its deep link.
fun o1_2.registerPdpRoute() {
    val builder = c_2(k().d(b_2::class.java), PdpActivityRoute::class, PdpNavTypes.navTypes)
    builder.h(PdpActivity::class)
    val basePath = "http://www.gst.navigation/" + PdpActivityRoute::class.simpleName
    builder.c(PdpActivityRoute::class, basePath) { }
    j(builder)
}
