// Stand-in for androidx.webkit.JavaScriptReplyProxy (androidx.webkit is not served by the registry
// here): the channel a web message listener could answer the page on.
package androidx.webkit;

public abstract class JavaScriptReplyProxy {
    public abstract void postMessage(String message);
}
