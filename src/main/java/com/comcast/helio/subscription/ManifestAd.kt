package com.comcast.helio.subscription

/** One ad break a manifest announced (one class: ManifestAdDataEvent.SsaiAd). */
typealias ManifestAd = ManifestAdDataEvent.SsaiAd

/** The same announced ad break under the name the engine-item listeners import. */
typealias MTManifestAd = ManifestAdDataEvent.SsaiAd
