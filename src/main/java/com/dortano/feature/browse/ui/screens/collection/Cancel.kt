/*
 * A singleton action with no data, one of the CollectionAction events.
 */
package com.dortano.feature.browse.ui.screens.collection

data object Cancel : CollectionAction
