/*
 * Contract for turning a Format into a display label string.
 */
package ui.labels;

import androidx.media3.common.Format;

public interface LabelFormatter {

    String format(Format format);

}
