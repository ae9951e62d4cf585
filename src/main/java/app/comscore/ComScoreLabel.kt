/*
 * Pairs readable names with the comScore label key strings they stand for, each held in label.
 */
package app.comscore

/**
 * Only the label string is the actual key: renaming a constant does not change what is sent, but
 * editing a string does.
 */
internal enum class ComScoreLabel(val label: String) {
    AdvertisingTrackingUserConsent("cs_ucfr"),
    PlatformName("ns_ap_pfm"),
    PlatformVersion("ns_ap_pfv"),
    DeviceModel("ns_ap_device"),
    PublisherSpecificUniqueDeviceId("ns_ap_id"),
    ContentId("ns_st_ci"),
    AssetLength("ns_st_cl"),
    PublisherBrand("ns_st_pu"),
    ProgramTitle("ns_st_pr"),
    ProgramId("ns_st_tpt"),
    EpisodeTitle("ns_st_ep"),
    EpisodeId("ns_st_tep"),
    SeasonNumber("ns_st_sn"),
    EpisodeNumber("ns_st_en"),
    ContentGenre("ns_st_ge"),
    AdvertisementLoadFlag("ns_st_ia"),
    DigitalAirdate("ns_st_ddt"),
    TVAirdate("ns_st_tdt"),
    StationTitle("ns_st_st"),
    /**
     * The c3 to ca6 keys have no prefix, unlike most keys here, and must stay exactly as written.
     */
    VideoMetrixDictC3("c3"),
    VideoMetrixDictC4("c4"),
    VideoMetrixDictC6("c6"),
    VideoMetrixDictCa2("ca2"),
    VideoMetrixDictCa3("ca3"),
    VideoMetrixDictCa4("ca4"),
    VideoMetrixDictCa6("ca6"),
    CompleteEpisodeFlag("ns_st_ce"),
    FeedType("ns_st_ft"),
    AdTagUrl("cs_ad_tu"),
    AdServerCampaign("ns_st_amg"),
    AdCreativeID("ns_st_ami"),
    AdPlacementID("ns_st_amp"),
    AudienceMeasurementProject("cs_proid"),
    BroadcasterPlatform("oce_bpf"),
    ChannelId("ns_st_stc"),
    ApplicationName("ns_ap_an"),
    IsLive("ns_st_li"),
    ContentMediaType("ns_st_cmt"),
    ContentDistributionModel("ns_st_cdm"),
    OnDemandType("oce_odt")
}
