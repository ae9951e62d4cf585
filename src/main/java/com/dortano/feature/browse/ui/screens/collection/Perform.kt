/*
 * Another singleton action with no data among the CollectionAction events.
 */
package com.dortano.feature.browse.ui.screens.collection

data object Perform : CollectionAction
