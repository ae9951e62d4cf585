/*
 * Serializable route that carries the tab options for the My Account destination.
 */
package navigation.routes

import com.dortano.feature.myaccount.ui.MyAccountTabOptionsProvider
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Navigation builds the route pattern from this serial name, so editing the string changes the
 * route even if the class stays put.
 */
@Serializable
@SerialName(value = "com.galratec.navigation.ui.navigation.myaccount.MyAccountRoute")
internal data class MyAccountRoute(
    override val tabOptions: MyAccountTabOptions
) : MyAccountTabOptionsProvider
