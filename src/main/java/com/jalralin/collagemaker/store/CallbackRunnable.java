/*
 * Adapts a sticker-config callback to an RxJava Action: running it calls onParseFinish on the
 * stored callback, and does nothing when that callback is null.
 */
package com.jalralin.collagemaker.store;

import io.reactivex.functions.Action;

public final class CallbackRunnable implements Action {
  private final TattooStickerParser.StickerConfigCallback callback;

  public CallbackRunnable(TattooStickerParser.StickerConfigCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    if (callback != null) {
      callback.onParseFinish();
    }
  }
}
