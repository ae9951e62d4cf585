/*
 * Pairs a tile id with a provider variant id as one immutable value.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

data class VelletixLiveNavigationParams(val tileId: String, val providerVariantId: String)
