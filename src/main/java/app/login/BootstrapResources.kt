/*
 * Bundles string-keyed labels, a menu and logos into one value.
 */
package app.login

import logos.AppLogos
import com.dortano.core.menu.models.Menu as Menu2

data class BootstrapResources(val labels: Map<String, String>, val menu: Menu2, val logos: AppLogos)
