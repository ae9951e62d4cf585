package ui.labels;

import media.Format;

public interface LabelFormatter {

    /**
     * Returns the display label for the given format's track.
     */
    String format(Format format);

}
