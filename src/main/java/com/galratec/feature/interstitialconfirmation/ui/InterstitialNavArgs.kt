/*
 * String arguments passed when navigating to the confirmation screen.
 */
package com.galratec.feature.interstitialconfirmation.ui

interface InterstitialNavArgs {
    val confirmationMessage: String
    val itemPrice: String
}
