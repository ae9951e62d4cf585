/*
 * Pairs each text format with a MIME type string and a DASH scheme URI string, exposed both
 * through getters and as public final fields.
 */
package com.comcast.helio.track;

import org.jetbrains.annotations.NotNull;

public enum TextTrackFormatType {

    WebVTT("text/vtt", "urn:mpeg:dash:role:2011"),
    /**
     * The bracket class means these strings, read as regular expressions, cover both the 608 and
     * 708 forms.
     */
    CEA("application/cea-[67]08", "urn:scte:dash:cc:cea-[67]08:2015");

    TextTrackFormatType(@NotNull String mimeType, @NotNull String schemeIdUri) {
        this.mimeType = mimeType;
        this.schemaId = schemeIdUri;
    }

    @NotNull
    public String getMimeType() {
        return mimeType;
    }

    @NotNull
    public String getSchemaId() {
        return schemaId;
    }

    @NotNull
    public final String mimeType;
    @NotNull
    public final String schemaId;
}
