/*
 * Holds the shared string literals used to build metadata maps for the Conviva add-on. Most are
 * map keys, but some, such as the ad positions, stitcher names and ad technologies, are values
 * written under those keys. The keys mix dotted c3.ad names, camelCase and lowercase forms, and
 * map lookup is case-sensitive, so each string must match exactly.
 */
package com.sky.core.player.sdk.addon.conviva.metadata

/**
 * Constants as the keys to set metadata.
 */
internal object Constants {
    const val AD_CA_ID = "caid"
    const val AD_CSID = "csid"
    const val AD_CAMPAIGN_ID = "mrmCampaignID"
    const val AD_MRM_PLACEMENT_ID = "mrmPlacementID"
    const val AD_MRM_RESELLER_ID = "mrmResellerID"
    const val AD_MRM_SITESECTION_ID = "mrmSiteSectionID"
    const val AD_SITESECTION = "siteSection"
    const val AD_BOOTSTRAP_URL = "bootstrapurl"
    const val AD_RENDITION_ID = "renditionID"
    const val AD_SOURCE_URL = "sourceurl"
    const val AD_MARKET_UNIFIED_AD_ID = "MarketUnifiedAdId"
    const val AD_ADVERTISER = "c3.ad.advertiser"
    /**
     * Pre-roll, Mid-roll and Post-roll are position values, not keys, and the hyphen and
     * capitalisation are part of each string.
     */
    const val AD_POSITION_PREROLL = "Pre-roll"
    const val AD_POSITION_MIDROLL = "Mid-roll"
    const val AD_POSITION_POSTROLL = "Post-roll"
    const val AD_CAMPAIGN_NAME = "c3.ad.campaignName"
    const val AD_CREATIVE_ID = "c3.ad.creativeId"
    const val AD_CREATIVE_NAME = "c3.ad.creativeName"
    const val AD_CREATIVE_DURATION = "creativeDuration"
    const val AD_SLATE = "Slate"
    const val AD_TYPE = "c3.ad.type"
    const val AD_BREAK_ID = "c3.ad.breakId"
    /**
     * Stitcher names are upper-case values rather than keys.
     */
    const val AD_STITCHER_RALNETIX = "RALNETIX"
    const val AD_STITCHER_VELNODEX = "VELNODEX"
    const val AD_SITESECTION_TAG = "siteSectionTag"
    const val AD_SEQUENCE = "c3.ad.sequence"
    const val AD_ADVERTISER_ID = "c3.ad.advertiserId"
    const val AD_ADVERTISER_NAME = "c3.ad.advertiserName"
    const val AD_ADVERTISER_CATEGORY = "c3.ad.advertiserCategory"
    /**
     * Ad technology values, not keys, telling server-side insertion apart from client-side
     * insertion.
     */
    const val AD_TECHNOLOGY_SSAI = "SSAI"
    const val AD_TECHNOLOGY_CSAI = "CSAI"
    const val AD_AM_ABTESTID = "am_abtestid"
    const val AD_AM_ABVRTD = "am_abvrtd"
    const val AD_DEAL_ID = "dealid"
    const val AD_DEAL_TYPE = "dealtype"
    const val AD_THIRD_PARTY_TAG_PROVIDER = "thirdPartyTagProvider"
    const val AD_VIDEO_FORMAT = "videoformat"
    const val AD_PLACEMENT_NAME = "placementName"
    /**
     * Differs from NowTvConstants.AD_VCID only by the trailing 2, so the two put separate entries
     * into a map.
     */
    const val AD_VCID2 = "vcid2"
    const val AD_RESELLER_NAME = "resellerName"
    const val ATS_BANDWIDTH_FRACTION = "bandwidthFraction"
    const val ATS_BUF_HEALTH_TREND_BITRATE_DROP_PERCENTAGE = "bufHealthTrendBitrateDropPercentage"
    /**
     * Ends in Ms, while BUFFER_HEALTH below is bufferedDuration without the suffix, so the two
     * name different entries.
     */
    const val ATS_BUFFERED_DURATION = "bufferedDurationMs"
    const val ATS_BANDWIDTH = "bandwidth"
    const val ATS_TRACKS = "tracks"
    const val ATS_TRACK_TYPE = "type"
    const val ATS_SELECTION_REASON = "reason"

    const val APP_VERSION = "appversion"
    const val API_FRAMEWORK = "apiFramework"
    const val BRIGHTLINE_API_FRAMEWORK = "brightline"
    const val BUFFER_HEALTH = "bufferedDuration"
    const val CONTENT_NAME = "contentname"
    const val COPPA_APPLIES = "coppaApplies"
    const val ESTIMATED_BANDWIDTH = "estimatedBandwidth"
    const val FREEWHEEL_PLAYER_PROFILE = "fwplayerprofile"
    /**
     * putAndDefaultToNA and putAllAndDefaultToNA store this in place of a null value, so a null
     * field shows up as NA instead of being left out of the map.
     */
    const val NOT_APPLICABLE = "NA"
    const val OUT_OF_HOME = "outofhome"
    /**
     * A string, not a Boolean, so it is stored as text; putIfTrue, by contrast, stores the Boolean
     * itself and only when it is true.
     */
    const val OUT_OF_HOME_VALUE = "true"
    const val REMOTE_CONFIG_COMMITISH = "cvsdkConfigCommitHash"
    const val REMOTE_CONFIG_FAILOVER = "cvsdkConfigFailoverReason"
    const val REMOTE_CONFIG_PATH = "cvsdkConfigVersionPath"
    const val REMOTE_CONFIG_PUBDATE = "cvsdkConfigPublishDate"
    const val SYSTEM_CPU_LOAD = "systemCpuLoad"
    const val APP_CPU_LOAD = "appCpuLoad"
    const val MEMORY_LOAD = "averageUsedMemory"
    const val PLAYBACK_POSITION = "playbackPosition"
    const val STARTING_BITRATE_CAP = "startingBitrateCap"
    const val STREAM_TYPE = "streamtype"
    const val TMS_SHOW_ID = "tmsShowID"
    /**
     * An upper-case value literal, kept apart from the NA placeholder used for nulls.
     */
    const val UNKNOWN = "UNKNOWN"
}
