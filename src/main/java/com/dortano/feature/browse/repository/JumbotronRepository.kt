/*
 * Contract for fetching jumbotron text for an input, or null.
 */
package com.dortano.feature.browse.repository

import com.dortano.feature.browse.GetJumbotronTextInput

interface JumbotronRepository {
    suspend fun getJumbotronText(input: GetJumbotronTextInput): String?
}
