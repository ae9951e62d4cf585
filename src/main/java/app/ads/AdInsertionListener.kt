package app.ads

/** The listener for ad insertion events, under the name the player controller imports it by. */
typealias AdInsertionListener = ads3.AdInsertionListener
