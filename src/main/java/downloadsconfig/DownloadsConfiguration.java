package downloadsconfig;

/**
 * What the app hands the downloads notifications: the factory of the intents their taps open.
 */
public interface DownloadsConfiguration {
    DownloadIntentFactory getIntentProvider();
}
