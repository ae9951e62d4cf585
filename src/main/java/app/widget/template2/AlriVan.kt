package app.widget.template2

import app.navigation.route.DorriLor

/**
 * What the interstitial confirmation store holds for one request: the mapped confirmation widget.
 */
data class AlriVan(val dorriLor: DorriLor)
