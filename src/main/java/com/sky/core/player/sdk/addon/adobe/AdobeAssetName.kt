package com.sky.core.player.sdk.addon.adobe

/**
 * Names reported to Adobe for parts of an asset.
 */
object AdobeAssetName {
    /**
     * The chapter name Adobe receives: the asset name followed by the chapter number, the same
     * "<name> - Chapter #<n>" form the other Adobe providers report.
     */
    fun toAdobeAssetName(assetName: String, chapterNumber: Int): String = "$assetName - Chapter #$chapterNumber"
}
