/*
 * Stateless singleton CtaSet case with no fields; it is equal only to itself.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

data object Perform : CtaSet
