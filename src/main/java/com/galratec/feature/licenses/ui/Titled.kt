package com.galratec.feature.licenses.ui

/**
 * The arguments of the licenses screen: the title it shows.
 */
interface Titled {
    val title: String
}
