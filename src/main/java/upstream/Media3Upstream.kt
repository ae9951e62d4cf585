package upstream

// Media3's bandwidth meter and allocator, under the package name the player factory imports them by.
typealias BandwidthMeter = androidx.media3.exoplayer.upstream.BandwidthMeter
typealias DefaultAllocator = androidx.media3.exoplayer.upstream.DefaultAllocator
