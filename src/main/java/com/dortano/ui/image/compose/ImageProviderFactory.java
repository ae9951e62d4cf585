/*
 * Builds ImageDependencies by forwarding its five collaborators, three URL transformers, an image
 * loader and disk storage, to ImageDependenciesFactory.INSTANCE.create.
 */
package com.dortano.ui.image.compose;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.persistence.image.ImageDiskStorage;
import com.dortano.ui.image.urltransformer.DimensionUrlTransformer;
import com.dortano.ui.image.urltransformer.ImageUrlTransformer;
import com.dortano.ui.image.urltransformer.UrlTransformer;

import app.talvitia.Provider;
import app.talvitia.Providers;

@Instrumented
public final class ImageProviderFactory implements Provider<ImageDependencies> {

  /**
   * This method is static and keeps no state, so each call depends only on its arguments. They are
   * passed to create in the order they are declared.
   */
  public static ImageDependencies createImageProvider(
      DimensionUrlTransformer dimensionUrlTransformer, ImageUrlTransformer imageUrlTransformer,
      UrlTransformer urlTransformer, ImageLoader imageLoader, ImageDiskStorage imageDiskStorage
  ) {
    // The result goes through Providers.checkNotNull and is not returned directly.
    return Providers.checkNotNull(
        ImageDependenciesFactory.INSTANCE.create(dimensionUrlTransformer, imageUrlTransformer,
            urlTransformer, imageLoader, imageDiskStorage));
  }
}
