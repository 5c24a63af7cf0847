/*
 * Builds a plain Glide RequestManager from the given Glide instance, lifecycle, tree node and
 * context, with no added setup.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

class RequestManagerFactory implements ManagerRetriever.Factory {
  @NonNull
  @Override
  public RequestManager createRequestManager(@NonNull Glide glide,
      @NonNull ManagerLifecycle lifecycle,
      @NonNull ManagerTreeNode requestManagerTreeNode,
      @NonNull Context context) {
    return new RequestManager(glide, lifecycle, requestManagerTreeNode, context);
  }
}
