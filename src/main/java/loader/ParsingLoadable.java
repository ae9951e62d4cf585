package loader;

import android.net.Uri;

import androidx.annotation.Nullable;

import androidx.media3.common.util.Assertions;
import util.MediaTimeUtil;

import datasource.DataSourceFactory;
import datasource.DataSourceInputStream;
import datasource.DataSpec;
import datasource.StatsDataSource;
import time.Clock2;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * A {@link Loader.Loadable} that loads the data of a {@link DataSpec} and parses it into an
 * object of generic type T.
 */
public final class ParsingLoadable<T> implements Loader.Loadable {

  /**
   * Parses a response corresponding to a {@link ParsingLoadable}.
   */
  public interface Parser<T> {

    /**
     * Parses a response and returns the corresponding object.
     *
     * @param responseUri The response from which to parse.
     * @param inputStream The input stream from which to read the data.
     * @return The resulting object.
     * @throws IOException If an error occurs reading or parsing the data.
     */
    T parse(Uri responseUri, InputStream inputStream) throws IOException;

  }

  public final long startTimeMs;
  public final DataSpec dataSpec;
  public final int dataType;

  private final StatsDataSource dataSource;
  private final Parser<? extends T> parser;

  /**
   * Volatile because load() writes it on the loading thread and callers read it from another
   * thread.
   */
  @Nullable
  private volatile T result;

  /**
   * @param dataSourceFactory A {@link DataSourceFactory} to create {@link StatsDataSource} for
   *     loading the data.
   * @param uri The {@link Uri} to read.
   * @param type See {@link #dataType}.
   * @param parser Parses the data into an instance of type T.
   */
  public ParsingLoadable(
      DataSourceFactory dataSourceFactory, Uri uri, int type, Parser<? extends T> parser) {
    this(
        dataSourceFactory,
        new DataSpec.DataSpecBuilder().setUri(uri).setFlags(1).build(),
        type,
        parser);
  }

  /**
   * @param dataSourceFactory A {@link DataSourceFactory} to create {@link StatsDataSource} for
   *     loading the data.
   * @param dataSpec Defines the data to be loaded.
   * @param type See {@link #dataType}.
   * @param parser Parses the data into an instance of type T.
   */
  public ParsingLoadable(
      DataSourceFactory dataSourceFactory,
      DataSpec dataSpec,
      int type,
      Parser<? extends T> parser) {
    // Each loadable has its own StatsDataSource, so the byte counts and URI belong to this load
    // only.
    this.dataSource = new StatsDataSource(dataSourceFactory);
    this.dataSpec = dataSpec;
    this.dataType = type;
    this.parser = parser;
    // Recorded at construction, not when load() starts.
    startTimeMs = Clock2.now();
  }

  /** Returns the number of bytes that have been loaded. */
  public long getBytesLoaded() {
    return dataSource.getBytesRead();
  }

  /** Returns the {@link Uri} from which data is being read. */
  public Uri getUri() {
    return dataSource.getLastOpenedUri();
  }

  /** Returns the response headers associated with the load. */
  public Map<String, List<String>> getResponseHeaders() {
    return dataSource.getLastResponseHeaders();
  }

  /** Returns the result, or null if the load has not completed successfully. */
  @Nullable
  public final T getResult() {
    return result;
  }

  // Loadable implementation.

  @Override
  public final void cancelLoad() {
    // Do nothing.
  }

  @Override
  public final void load() throws IOException {
    // Reset so a retried load counts only the bytes of the current attempt.
    dataSource.resetBytesRead();
    DataSourceInputStream inputStream = new DataSourceInputStream(dataSource, dataSpec);
    try {
      inputStream.open();
      // Uses the URI the data source reports after opening, not the one in dataSpec.
      Uri dataSourceUri = Assertions.checkNotNull(dataSource.getUri());
      result = parser.parse(dataSourceUri, inputStream);
    } finally {
      // Closed on every path, including a parse failure; errors raised while closing are
      // swallowed.
      MediaTimeUtil.closeQuietly(inputStream);
    }
  }

  /**
   * Utility method to load the data in a {@link DataSpec} synchronously. The calling thread is
   * blocked until the load is completed or an error occurs.
   *
   * @param dataSourceFactory A {@link DataSourceFactory} to create {@link StatsDataSource} for
   *     loading the data.
   * @param parser The parser to use to parse loaded data.
   * @param dataSpec The data to load.
   * @param dataType See {@link #dataType}.
   * @return The parsed result.
   * @throws IOException If an error occurred loading or parsing the data.
   */
  public static <T> T loadSynchronously(
      DataSourceFactory dataSourceFactory, Parser<? extends T> parser, DataSpec dataSpec,
      int dataType) throws IOException {
    ParsingLoadable<T> loadable = new ParsingLoadable<>(dataSourceFactory, dataSpec, dataType, parser);
    loadable.load();
    // Fails if the parser returned null.
    return Assertions.checkNotNull(loadable.getResult());
  }

}
