package com.dortano.feature.ixvirix.analytics

/**
 * The name of the given tracked page to report to the Commerce service.
 */
public val TrackedPage.commerceName: String
    get() = when (this) {
        // Exhaustive over the sealed interface, so adding a page fails compilation until it gets a
        // name here.
        TrackedPage.IxviRix -> "CommerceIxviRix"
        TrackedPage.AddOn -> "CommerceAddOn"
    }
