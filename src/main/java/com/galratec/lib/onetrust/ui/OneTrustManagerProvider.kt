/*
 * Gives ShowCookieBanner its OneTrustManager through a Hilt application entry point.
 */
package com.galratec.lib.onetrust.ui

import com.dortano.lib.onetrust.OneTrustManager

interface OneTrustManagerProvider {
    fun getOneTrustManager(): OneTrustManager
}
