/*
 * Declares a singleton object that holds no members or state.
 */
package com.sky.core.player.sdk.addon.adobe

object AdobeInstanceHolder {

}
