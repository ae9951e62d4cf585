/*
 * Lists the metadata keys used for Nielsen reporting, each constant carrying the string it is
 * keyed by.
 */
package app.nielsen

/**
 * Use keyName, not the constant name, as the key: ContentName maps to channelName, for example.
 * valuePrefix is null except on the nol_c keys, where it matches the key's number, as in AdId with
 * nol_c11 and p11.
 */
enum class NielsenKey(val keyName: String, val valuePrefix: String? = null) {
    AdLoadType("adloadtype"),
    AdModel("adModel"),
    AirDate("airdate"),
    AppId("appid"),
    AppName("appname"),
    AssetId("assetid"),
    ContentName("channelName"),
    ContentOriginator("crossId2"),
    Debug("nol_devDebug"),
    GraceId("crossId1"),
    IsFullEpisode("isfullepisode"),
    Length("length"),
    ProgrammeName("program"),
    Progen("progen"),
    SegB("segB"),
    SegC("segC"),
    Sfcode("sfcode"),
    SubBrandName("subbrand"),
    Title("title"),
    Type("type"),
    AdId("nol_c11", "p11"),
    AdPlacementType("nol_c17", "p17"),
    BroadcastPartNo("nol_c0", "p0"),
    Category1("category_1"),
    ContentId("nol_c16", "p16"),
    EpisodeTitle("nol_c9", "p9"),
    FormatId("nol_c15", "p15"),
    LengthAgf("nol_c8", "p8"),
    LiveStream("nol_c18", "p18"),
    Publisher("nol_c10", "p10"),
    TypeP12("nol_c12", "p12"),
    Url("nol_c5", "p5"),
    VideoId("nol_c7", "p7"),
    WebOnly("nol_c2", "p2"),
}
