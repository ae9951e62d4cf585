/*
 * Immutable metadata entry holding a control code and a URL; AitParser builds one per qualifying
 * record.
 */
package broadcast.ait;

import androidx.media3.common.Metadata;

public final class AitEntry implements Metadata.Entry {
    public final int controlCode;
    public final String url;

    public AitEntry(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public String toString() {
        return "Ait(controlCode=" + controlCode + ",url=" + url + ")";
    }
}
