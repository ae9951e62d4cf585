/*
 * Kinds of creative; the current kind decides which map a Tracking URL joins.
 */
package com.velnodex.android.xml;

public enum AnalyticParser$CreativeType
{
    COMPANION,
    LINEAR,
    NONLINEAR;

    private AnalyticParser$CreativeType() {
    }
}
