/*
 * Public, non-final static string ids that TrackLabelFormatter uses for join, bitrate and
 * resolution patterns, role names and unknown-track fallbacks.
 */
package ui.labels;

public final class LabelStringIds {

    /**
     * Takes two arguments, the text so far and the next part; bitrateFormat takes one float,
     * resolutionFormat takes width and height, and unknownLabelWithLanguage takes the language
     * code.
     */
    public static int joinFormat = 2131953110;

    public static int bitrateFormat = 2131953111;

    public static int roleMain = 2131953112;

    public static int resolutionFormat = 2131953113;

    public static int roleCaptions = 2131953114;

    public static int roleDescribed = 2131953115;

    public static int roleSubtitles = 2131953116;

    public static int roleDub = 2131953117;
    public static int roleAlternate = 2131953118;

    public static int roleSupplementary = 2131953119;

    public static int roleAudio = 2131953121;
    public static int roleNone = 2131953122;
    public static int roleCaptionsMedia = 2131953123;
    public static int roleTrick = 2131953124;
    public static int unknownLabel = 2131953125;
    public static int unknownLabelWithLanguage = 2131953126;

}
