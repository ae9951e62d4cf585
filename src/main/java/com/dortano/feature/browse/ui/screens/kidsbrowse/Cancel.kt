/*
 * Stateless singleton CtaSet case that carries no data and prints as its name.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

data object Cancel : CtaSet
