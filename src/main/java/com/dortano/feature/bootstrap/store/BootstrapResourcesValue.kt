package com.dortano.feature.bootstrap.store

import app.login.BootstrapResources

/**
 * The bootstrap resources store's value: the labels, menu and logos of one fetch.
 */
data class BootstrapResourcesValue(val resources: BootstrapResources)
