package browse.db.entity

// Other names under which browse code refers to these stored rows.

/** A browse_page row. */
typealias BrowsePage = PageEntity

/** A browse_page_refresh_policy_event row. */
typealias PageRefreshPolicyEvent = PageRefreshPolicyEventEntity

/** A browse_tile_badging_video_format row. */
typealias TileBadgingVideoFormat = TileBadgingVideoFormatEntity

/** A browse_tile_unknown_format_audio_track row. */
typealias AvailabilityItemData = TileUnknownFormatAudioTrackEntity

/** A browse_tile_channel_image_template row (the tile's channel logos). */
typealias ActionData = TileChannelImageTemplateEntity

/** A browse_tile_channel_image_template row, as BrowseDao's logo writes name it. */
typealias Genre = TileChannelImageTemplateEntity

/** One item of a tile's DrareLia, stored inside browse_tile_live_details as JSON. */
typealias TileLiveItem = DrareLiaItemsElementsEntity

/** The channel a tile belongs to, embedded in browse_tile. */
typealias Channel2 = TileChannelEntity

/** A tile's badging, embedded in browse_tile. */
typealias AudioModel = TileBadgingEntity

/** Where an asset campaign is placed (spotlight, showcase). */
typealias CampaignPlacement = PlacementEntity
