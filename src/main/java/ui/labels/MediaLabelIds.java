/*
 * Holds one public, non-final static id, labelResId, and nothing else.
 */
package ui.labels;

public final class MediaLabelIds {

    public static int labelResId = 2131624075;

}
