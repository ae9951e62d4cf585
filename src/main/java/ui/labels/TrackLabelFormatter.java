/*
 * Builds a readable label for a track Format by first working out its track type, then joining
 * type-specific parts with the joinFormat string. Type 2 tracks get role flags, resolution and
 * bitrate. Type 1 tracks get language with role flags (or the format label), a channel-count
 * description and bitrate. Any other type gets only the language-and-role part or the label. Each
 * helper returns an empty string when its data is missing, and joinNonEmpty drops empty parts. If
 * the whole result is empty, it falls back to an unknown label, with the language code when one is
 * set.
 */
package ui.labels;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.media3.common.util.Assertions;
import util.MediaTimeUtil;

import java.util.Locale;

import media.CodecUtils;
import media.Format;

public class TrackLabelFormatter implements LabelFormatter {
    /**
     * Supplies every string the label is built from.
     */
    private final Resources resources;

    public TrackLabelFormatter(Resources resources) {
        this.resources = Assertions.checkNotNull(resources);
    }

    private String roleDescription(Format format) {
        int channels = format.channelCount;
        // Counts below 1, including the unset value -1, give no description.
        if (channels == -1 || channels < 1) {
            return "";
        } else {
            // default shares the branch of cases 3 to 5, so any count not listed, such as 9, also
            // gets roleNone. 6 or 7 give roleCaptionsMedia, and 8 gives roleTrick.
            switch (channels) {
                case 1:
                    return this.resources.getString(LabelStringIds.roleMain);
                case 2:
                    return this.resources.getString(LabelStringIds.roleAudio);
                case 3:
                case 4:
                case 5:
                default:
                    return this.resources.getString(LabelStringIds.roleNone);
                case 6:
                case 7:
                    return this.resources.getString(LabelStringIds.roleCaptionsMedia);
                case 8:
                    return this.resources.getString(LabelStringIds.roleTrick);
            }
        }
    }

    private String formatBitrate(Format format) {
        int bitrate = format.bitrate;
        // Bitrate is passed as a float in millions, so 2500000 becomes 2.5; -1 means unset and
        // gives an empty part.
        return bitrate == -1 ? "" : this.resources.getString(LabelStringIds.bitrateFormat, new Object[]{(float) bitrate / 1000000.0F});
    }

    private String formatLabel(Format format) {
        // A null or empty label becomes an empty string, so joins skip it.
        return TextUtils.isEmpty(format.label) ? "" : format.label;
    }

    private String buildLabel(Format format) {
        // Language and role flags are joined first; the format's own label is used only when both
        // of those are empty.
        String languageAndRole = this.joinNonEmpty(new String[]{this.formatLanguage(format), this.formatRoleFlags(format)});
        return TextUtils.isEmpty(languageAndRole) ? this.formatLabel(format) : languageAndRole;
    }

    private String formatLanguage(Format format) {
        String l = format.language;
        // An unset language or the "und" code gives an empty part.
        if (!TextUtils.isEmpty(l) && !"und".equals(l)) {
            Locale languageLocale = Locale.forLanguageTag(l);
            Locale defaultLocale = MediaTimeUtil.getDefaultLocale();
            // The language is named in the default locale that MediaTimeUtil returns.
            String languageName = languageLocale.getDisplayName(defaultLocale);
            if (TextUtils.isEmpty(languageName)) {
                return "";
            } else {
                try {
                    // Only the first code point is upper-cased, so a surrogate pair stays whole.
                    // For example, "français" becomes "Français".
                    int firstCodePointLength = languageName.offsetByCodePoints(0, 1);
                    return languageName.substring(0, firstCodePointLength).toUpperCase(defaultLocale) + languageName.substring(firstCodePointLength);
                } catch (IndexOutOfBoundsException ignored) {
                    return languageName;
                }
            }
        } else {
            return "";
        }
    }

    private String formatResolution(Format format) {
        int width = format.width;
        int height = format.height;
        // Both dimensions must be set; width and then height fill the resolutionFormat string.
        return width != -1 && height != -1 ? this.resources.getString(LabelStringIds.resolutionFormat, width, height) : "";
    }

    private String formatRoleFlags(Format format) {
        String selectionFlags = "";
        // Bits are tested one by one and appended in a fixed order: 2, 4, 8, then either bit of
        // mask 1088 (64 or 1024). For example, bits 2 and 8 give roleCaptions joined with
        // roleSubtitles.
        if ((format.roleFlags & 2) != 0) {
            selectionFlags = this.resources.getString(LabelStringIds.roleCaptions);
        }

        if ((format.roleFlags & 4) != 0) {
            selectionFlags = this.joinNonEmpty(new String[]{selectionFlags, this.resources.getString(LabelStringIds.roleDub)});
        }

        if ((format.roleFlags & 8) != 0) {
            selectionFlags = this.joinNonEmpty(new String[]{selectionFlags, this.resources.getString(LabelStringIds.roleSubtitles)});
        }

        if ((format.roleFlags & 1088) != 0) {
            selectionFlags = this.joinNonEmpty(new String[]{selectionFlags, this.resources.getString(LabelStringIds.roleDescribed)});
        }

        return selectionFlags;
    }

    private static int getTrackType(Format format) {
        // The codec string is tried first; when it gives -1, the sample MIME type is checked for
        // video and then for audio.
        int trackType = CodecUtils.getTrackTypeOfCodecs(format.codecs);
        if (trackType != -1) {
            return trackType;
        } else if (CodecUtils.getVideoMimeType(format.sampleMimeType) != null) {
            return 2;
        } else if (CodecUtils.getAudioMimeType(format.sampleMimeType) != null) {
            return 1;
        } else if (format.width == -1 && format.height == -1) {
            // With no match so far, a format missing both channel count and sample rate gives -1,
            // and otherwise 1.
            return format.channelCount == -1 && format.sampleRate == -1 ? -1 : 1;
        } else {
            // Any set width or height gives 2; for example, width -1 with height 720 lands here.
            return 2;
        }
    }

    /**
     * Joins non-empty parts from left to right by nesting joinFormat, so a, b, c become
     * join(join(a, b), c). All-empty input gives an empty string, and every item must be non-null
     * because isEmpty is called on it.
     */
    private String joinNonEmpty(String... items) {
        String result = "";
        for (String item : items) {
            if (!item.isEmpty()) {
                if (TextUtils.isEmpty(result)) {
                    result = item;
                } else {
                    result = this.resources.getString(LabelStringIds.joinFormat, result, item);
                }
            }
        }

        return result;
    }

    @Override
    public String format(Format format) {
        // The track type decides which parts make up the label.
        int trackType = getTrackType(format);
        String formatLabel;
        if (trackType == 2) {
            formatLabel = this.joinNonEmpty(new String[]{this.formatRoleFlags(format), this.formatResolution(format), this.formatBitrate(format)});
        } else if (trackType == 1) {
            formatLabel = this.joinNonEmpty(new String[]{this.buildLabel(format), this.roleDescription(format), this.formatBitrate(format)});
        } else {
            formatLabel = this.buildLabel(format);
        }
        if (formatLabel.isEmpty()) {
            // When everything is empty, the raw language code is used if it has non-blank text.
            // For example, "und" was dropped by formatLanguage but still yields
            // unknownLabelWithLanguage here.
            formatLabel = format.language == null || format.language.trim().isEmpty() ? this.resources.getString(LabelStringIds.unknownLabel) : this.resources.getString(LabelStringIds.unknownLabelWithLanguage, format.language);
        }

        return formatLabel;
    }
}
