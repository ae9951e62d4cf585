package app.labels4;

/**
 * The three parts of the app's own deeplink address: the scheme (title), the host (label) and the
 * path prefix. Java getters, so Kotlin callers may both override getLabel() and read .label.
 */
public interface LabelProvider {
    String getLabel();

    String getTitle();

    String getPrefix();
}
