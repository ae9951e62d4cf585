/*
 * Lists the custom events sent to Conviva, each carrying the event name string passed to the
 * tracker.
 */
package app.conviva2

enum class ConvivaEvent(
    val convivaName: String,
) {
    /**
     * ConvivaSessionAddon uses this name when it sends the gathered list of start-up times as one
     * event.
     */
    VideoStartUpTime("vst_duration_gathered"),
    Addon("vst_addon_event"),
    OVP("vst_ovp_event"),
    DRM("vst_drm_event"),
    AdsLoadingStart("vst_ads_loading_event"),
    VAM("vst_vam_event"),
    Freewheel("vst_freewheel_event"),
    AdsSession("vst_ads_session_event"),
    PlayerInit("vst_player_init_event"),
    Manifest("vst_manifest_event"),
    InitialBuffer("vst_initial_buffer_event"),
    MonitoringPause("vst_monitoring_pause_event"),
    MonitoringResume("vst_monitoring_resume_event"),
}
