/*
 * Glide cache strategy that stores source data unless it came from the disk data cache or the
 * memory cache, and reads cached data. It never writes or reads cached resources.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;

class RemoteDataCacheStrategy extends CacheStrategy {

  @Override
  public boolean isDataCacheable(DataSource dataSource) {

    return dataSource != DataSource.DATA_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
  }

  @Override
  public boolean readsCachedData() {
    return true;
  }

  @Override
  public boolean isResourceCacheable(boolean isFromAlternateCacheKey, DataSource dataSource,
      EncodeStrategy encodeStrategy) {
    return false;
  }

  @Override
  public boolean readsCachedResource() {
    return false;
  }
}
