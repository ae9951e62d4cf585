/*
 * True only for an AssetListResponse section typed PERSONALISATION or matching one of three helper
 * checks.
 */
package com.dortano.legacy.collectionadapter.adapter

import app.catalog2.AssetListResponse
import app.catalog2.Section
import app.tiles2.isByl
import app.tiles2.isByw
import app.tiles2.isGenres

fun Section.isPersonalisation() = this is AssetListResponse && (
    type == "PERSONALISATION" ||
        isByw() ||
        isGenres() ||
        isByl()
    )
