// Stands in for androidx.navigation's navOptions builder function under its obfuscated name
// (u6.z1_2.a); it hands on to the served navOptions.
package u6

import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions

object z1_2 {
    fun a(optionsBuilder: NavOptionsBuilder.() -> Unit): NavOptions = navOptions(optionsBuilder)
}
