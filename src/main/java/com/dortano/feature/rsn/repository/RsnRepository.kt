/*
 * Contract for fetching the zip-code background-image widget with a fetch mode chosen by the
 * caller.
 */
package com.dortano.feature.rsn.repository

import datastore.FetchMode
import rsn.RSNImagesWidget as ImagesWidget

interface RsnRepository {
    suspend fun getRSNBackgroundImages(strategy: FetchMode): ImagesWidget
}
