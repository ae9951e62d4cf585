// Stand-in for androidx.webkit.WebMessageCompat (androidx.webkit is not served by the registry
// here): a message posted from a page, holding its text data.
package androidx.webkit;

import androidx.annotation.Nullable;

public class WebMessageCompat {
    @Nullable
    private final String data;

    public WebMessageCompat(@Nullable String data) {
        this.data = data;
    }

    @Nullable
    public String getData() {
        return data;
    }
}
