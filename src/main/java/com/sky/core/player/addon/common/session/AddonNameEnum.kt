package com.sky.core.player.addon.common.session

/**
 * The analytics SDKs an addon can stand for, as a session opts in or out of them.
 * [reportingName] is the form written into analytics metadata.
 */
enum class AddonName(val reportingName: String) {
    AdobeMedia("adobe"),
    Comscore("comscore"),
    Conviva("conviva"),
    ConvivaEco("convivaEco"),
    Nielsen("nielsen"),
    OpenMeasurement("openMeasurement");

    /**
     * The name the addon standing for this SDK answers from name(), so a session's opt-outs can
     * be matched against the addons it would start; it is the reporting name.
     */
    val instanceName: String
        get() = reportingName
}
