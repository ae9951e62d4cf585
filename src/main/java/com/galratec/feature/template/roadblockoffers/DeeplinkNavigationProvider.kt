/*
 * Abstracts access to a deeplink navigation, which may be null.
 */
package com.galratec.feature.template.roadblockoffers

import com.dortano.core.deeplinks.DeeplinkNavigation

interface DeeplinkNavigationProvider {
    fun getDeeplinkNavigation(): DeeplinkNavigation?
}
