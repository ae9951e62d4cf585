/*
 * DisplayNameProvider whose display name is the fixed text "US".
 */
package region

import app.appinfo.DisplayNameProvider

class UsRegionProvider : DisplayNameProvider {
    override val displayName: String
        get() = "US"
}
