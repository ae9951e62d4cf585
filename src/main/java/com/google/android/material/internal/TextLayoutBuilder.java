/*
 * Collects text, paint, width and layout options through chained setters and turns them into a
 * StaticLayout in build(). Instances come only from obtain(), and the constructor seeds defaults:
 * the whole text, normal alignment, unlimited lines, no extra spacing, padding on and no ellipsis.
 * build() copies the stored options into a platform StaticLayout.Builder. Some options are applied
 * only in certain cases: a single-line layout is pre-ellipsized, and right-to-left single lines
 * are aligned opposite. build() also writes back into the builder, so options can change between
 * two calls.
 */
package com.google.android.material.internal;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class TextLayoutBuilder {
    private Layout.Alignment alignment;
    private final int width;
    private CharSequence text;
    private final TextPaint paint;
    private int start;
    private int end;
    private boolean rtl;
    @Nullable
    private TextUtils.TruncateAt ellipsize;
    private int maxLines;
    private float lineSpacingExtra;
    private float lineSpacingMultiplier;
    private int hyphenationFrequency;
    private boolean includePad;

    /**
     * Hyphenation frequency used unless setHyphenationFrequency overrides it; it reaches
     * StaticLayout only when maxLines is above 1.
     */
    static final int defaultHyphenation;

    static {
        defaultHyphenation = 1;
    }

    private TextLayoutBuilder(CharSequence text, TextPaint paint, int width) {
        this.text = text;
        this.paint = paint;
        this.width = width;

        this.start = 0;
        // end starts at the full length, so the whole text is laid out unless build() later
        // shortens it.
        this.end = text.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.lineSpacingExtra = 0.0f;
        this.lineSpacingMultiplier = 1.0f;
        this.hyphenationFrequency = defaultHyphenation;
        this.includePad = true;
        this.ellipsize = null;
    }

    @NonNull
    public static TextLayoutBuilder obtain(@NonNull CharSequence text, @NonNull TextPaint paint, int width) {
        return new TextLayoutBuilder(text, paint, width);
    }


    public StaticLayout build() throws TextLayoutException {
        if (text == null) {
            // A null text becomes empty and stays so in the field, giving an empty layout rather
            // than a failure.
            text = "";
        }

        // A negative width is clamped to 0 before both ellipsizing and layout.
        int width = Math.max(0, this.width);
        CharSequence text = this.text;

        if (maxLines == 1) {
            // With exactly one line the text is shortened to the width up front, so the ellipsis
            // appears even though StaticLayout alone would only cut lines.
            text = TextUtils.ellipsize(text, paint, width, ellipsize);
        }

        // Ellipsizing can shorten the text, so end is clamped to its new length; for example, an
        // 11-character text ellipsized to 6 characters moves end from 11 to 6. This overwrites the
        // field, so a later build() keeps the smaller end.
        this.end = Math.min(text.length(), this.end);

        if (rtl && maxLines == 1) {
            // A right-to-left single line uses ALIGN_OPPOSITE, and this also overwrites the stored
            // alignment for later builds.
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        StaticLayout.Builder layoutBuilder = StaticLayout.Builder.obtain(text, this.start, this.end, paint, width);
        layoutBuilder.setAlignment(alignment);
        layoutBuilder.setIncludePad(includePad);
        layoutBuilder.setTextDirection(rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        if (ellipsize != null) {
            layoutBuilder.setEllipsize(ellipsize);
        }
        layoutBuilder.setMaxLines(maxLines);
        // Spacing is passed only when it differs from the defaults of 0 extra and multiplier 1.
        if (lineSpacingExtra != 0.0f || lineSpacingMultiplier != 1.0f) {
            layoutBuilder.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        }
        // Hyphenation matters only when text may wrap, so it is set only for more than one line.
        if (maxLines > 1) {
            layoutBuilder.setHyphenationFrequency(hyphenationFrequency);
        }
        return layoutBuilder.build();
    }

    @NonNull
    public TextLayoutBuilder setAlignment(@NonNull Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    @NonNull
    public TextLayoutBuilder setEllipsize(@Nullable TextUtils.TruncateAt ellipsize) {
        this.ellipsize = ellipsize;
        return this;
    }

    @NonNull
    public TextLayoutBuilder setHyphenationFrequency(int hyphenationFrequency) {
        this.hyphenationFrequency = hyphenationFrequency;
        return this;
    }

    @NonNull
    public TextLayoutBuilder setIncludePad(boolean includePad) {
        this.includePad = includePad;
        return this;
    }

    @NonNull
    public TextLayoutBuilder setRtl(boolean isRtl) {
        this.rtl = isRtl;
        return this;
    }

    @NonNull
    public TextLayoutBuilder setLineSpacing(float spacingAdd, float spacingMulti) {
        this.lineSpacingExtra = spacingAdd;
        this.lineSpacingMultiplier = spacingMulti;
        return this;
    }

    @NonNull
    public TextLayoutBuilder setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    @NonNull
    public TextLayoutBuilder setLineBreakConfig(@Nullable LineBreakConfigurer lineBreakConfig) {
        return this;
    }

    static class TextLayoutException extends Exception {
    }
}
