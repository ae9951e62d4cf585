package com.dortano.feature.bootstrap.store

/**
 * The bootstrap resources store's key: the language the resources are fetched for.
 */
data class BootstrapResourcesKey(val language: String)
