/*
 * Maps each analytics field to the dotted key it is reported under, or to null when the field has
 * no key. Most keys join the caller's namespace, a group (device, user, global, account,
 * event_track, asset_attributes, media_metadata or experimentation) and a lowercase name. A few
 * keys are fixed and ignore the namespace. Several fields resolve to the same key, so they cannot
 * be told apart by key alone.
 */
package com.dortano.analytics.api

/**
 * The when has no else branch, so as an expression it must cover every AnalyticsField entry;
 * adding an entry stops compilation until it gets a branch here. Example: with namespace "app",
 * AppVersion gives "app.device.appversion" and BrowsingMethod gives null. The namespace is
 * inserted exactly as given, with no check or trimming.
 */
fun AnalyticsField.toNamespacedPath(namespace: String): String? = when (this) {
    AnalyticsField.AccountStatus -> "$namespace.account.accountstatus"
    AnalyticsField.AccountUpdate -> "$namespace.account.accountupdate"
    AnalyticsField.AdvertisingId -> "$namespace.device.daid"
    AnalyticsField.AppVersion -> "$namespace.device.appversion"
    AnalyticsField.AudioChannel -> "$namespace.event_track.audiochannel"
    AnalyticsField.Badging -> "$namespace.asset_attributes.badging"
    // A null result means the field has no key; callers must handle null rather than expect a path
    // for every field.
    AnalyticsField.BrowsingMethod -> null
    AnalyticsField.CVSDKVersion -> "$namespace.device.cvsdkversion"
    AnalyticsField.Channel -> "$namespace.asset_attributes.channel"
    // Key names need not match field names: ChannelName is reported as videoplaylist, and
    // ServiceKey below as streamid.
    AnalyticsField.ChannelName -> "$namespace.media_metadata.videoplaylist"
    // No namespace prefix here, so the key is the same whatever namespace is passed;
    // CommercePurchasesValue and ProductListItems work the same way.
    AnalyticsField.CommercePriceTotal -> "commerce.order.priceTotal"
    // Shares its key with TransactionID below, so both fields produce the same path.
    AnalyticsField.CommercePurchaseId -> "$namespace.account.transactionid"
    AnalyticsField.CommercePurchasesValue -> "commerce.purchases.value"
    AnalyticsField.CommerceTier -> "$namespace.account.commercetier"
    AnalyticsField.ContentId -> "$namespace.asset_attributes.contentid"
    AnalyticsField.ContentType -> null
    AnalyticsField.CoppaFlag -> "$namespace.user.coppa"
    AnalyticsField.CountryCode -> "$namespace.global.countrycode"
    AnalyticsField.CueUpLinks -> "$namespace.event_track.cueuplinks"
    AnalyticsField.CustomerType -> "$namespace.user.customertype"
    AnalyticsField.DateTime -> "$namespace.global.dayhourminute"
    AnalyticsField.Deeplink -> "$namespace.event_track.deeplink"
    AnalyticsField.DeviceModel -> "$namespace.device.devicemodel"
    AnalyticsField.DeviceType -> "$namespace.device.devicetype"
    AnalyticsField.EpisodeAvailability -> "$namespace.asset_attributes.episodeavailability"
    AnalyticsField.Error -> "$namespace.global.error"
    AnalyticsField.Genre -> "$namespace.asset_attributes.genre"
    AnalyticsField.ImageType -> null
    AnalyticsField.InAppFeature -> null
    AnalyticsField.IntMarketingOptIn -> null
    AnalyticsField.Language -> "$namespace.event_track.language"
    AnalyticsField.LayoutFeature -> "$namespace.global.layoutfeature"
    AnalyticsField.LinkDetails -> "$namespace.event_track.linkdetails"
    AnalyticsField.LinkName -> null
    AnalyticsField.LoginStatus -> "$namespace.user.loginstatus"
    AnalyticsField.MPSessionId -> "$namespace.user.mparticlesessionid"
    AnalyticsField.MvtOptimizely -> "$namespace.experimentation.mvtoptimizely"
    AnalyticsField.OnlineStatus -> "$namespace.global.onlinestatus"
    AnalyticsField.OptDmp -> null
    AnalyticsField.PageName -> "$namespace.global.pagename"
    AnalyticsField.PageType -> "$namespace.global.pagetype"
    AnalyticsField.PageVersion -> "$namespace.global.pageversion"
    AnalyticsField.PartitionId -> null
    AnalyticsField.PartnerStatus -> "$namespace.account.partnerstatus"
    AnalyticsField.PersonaId -> "$namespace.user.personaid"
    AnalyticsField.PersonaSegment -> "$namespace.user.personasegment"
    AnalyticsField.Platform -> "$namespace.device.platform"
    AnalyticsField.PlayDuration -> "$namespace.event_track.playduration"
    AnalyticsField.PlayOrigin -> "$namespace.event_track.playorigin"
    AnalyticsField.PlaybackOption -> null
    AnalyticsField.PlayerEvent -> "$namespace.event_track.playerevent"
    AnalyticsField.ProductListItems -> "productListItems"
    AnalyticsField.Products -> null
    AnalyticsField.ProfileSetting -> "$namespace.user.profilesetting"
    AnalyticsField.ProgramType -> "$namespace.asset_attributes.programtype"
    // ProgrammeUuid, SeriesId and UnboundId all resolve to the same asset_attributes.unboundid
    // key.
    AnalyticsField.ProgrammeUuid -> "$namespace.asset_attributes.unboundid"
    AnalyticsField.ProviderSeriesId -> null
    AnalyticsField.PvId -> null
    AnalyticsField.Rail -> "$namespace.asset_attributes.rail"
    AnalyticsField.RailId -> "$namespace.asset_attributes.railid"
    AnalyticsField.RecsExperimentVariant -> null
    AnalyticsField.RsId -> null
    AnalyticsField.ScreenOrientation -> "$namespace.device.screenorientation"
    AnalyticsField.SearchResults -> "$namespace.event_track.searchresults"
    AnalyticsField.SearchTerm -> "$namespace.event_track.searchterm"
    AnalyticsField.SearchTermSelected -> "$namespace.event_track.searchtermselected"
    AnalyticsField.SearchType -> "$namespace.event_track.searchtype"
    AnalyticsField.SeriesId -> "$namespace.asset_attributes.unboundid"
    AnalyticsField.ServiceKey -> "$namespace.media_metadata.streamid"
    AnalyticsField.ServiceProfileId -> "$namespace.experimentation.serviceprofileid"
    AnalyticsField.ShowTitle -> "$namespace.asset_attributes.showtitle"
    AnalyticsField.Site -> "$namespace.global.site"
    AnalyticsField.SiteSection -> "$namespace.global.sitesection"
    AnalyticsField.StreamType -> null
    AnalyticsField.SubSection -> null
    // SubSection and SubSection0 have no key; only SubSection1 and SubSection2 are mapped, under
    // the global group.
    AnalyticsField.SubSection0 -> null
    AnalyticsField.SubSection1 -> "$namespace.global.subsection1"
    AnalyticsField.SubSection2 -> "$namespace.global.subsection2"
    AnalyticsField.SubtitleStatus -> "$namespace.event_track.subtitlestatus"
    AnalyticsField.Territory -> "$namespace.global.territory"
    AnalyticsField.TileClicked -> "$namespace.event_track.tileclicked"
    AnalyticsField.TileClickedAttribute -> "$namespace.event_track.tileclickedattribute"
    AnalyticsField.TileLoaded -> null
    AnalyticsField.Timer -> null
    AnalyticsField.TrackingId -> "$namespace.user.trackingid"
    AnalyticsField.TrailerTitle -> null
    AnalyticsField.TransactionID -> "$namespace.account.transactionid"
    AnalyticsField.UnboundId -> "$namespace.asset_attributes.unboundid"
    // Fixed key outside the namespace, so any namespace yields "web.webPageDetails.URL".
    AnalyticsField.Url -> "web.webPageDetails.URL"
    AnalyticsField.UserEntitlement -> "$namespace.user.userentitlement"
    AnalyticsField.VideoSponsor -> "$namespace.media_metadata.videosponsor"
    AnalyticsField.VideoTitle -> "$namespace.asset_attributes.videotitle"
    AnalyticsField.VideoExperience -> "$namespace.media_metadata.videoexperience"
    // The last segment keeps a capital I, unlike the all-lowercase names around it; case-sensitive
    // key matching must use it exactly.
    AnalyticsField.EditorialId -> "$namespace.asset_attributes.editorialId"
    AnalyticsField.Events -> null
    AnalyticsField.AppFeature -> null
    AnalyticsField.ErrorCode -> null
    AnalyticsField.ErrorMessage -> null
    AnalyticsField.ErrorType -> null
}
