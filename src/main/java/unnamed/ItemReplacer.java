package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Puts another photo into a grid slot. The decode runs off the main thread; the callback hears
 * when it starts and, on the main thread, whether it worked.
 */
public class ItemReplacer {

    public interface Callback {
        void resetSelection();

        void onSelectionChanged(boolean ok);
    }

    private final Callback mCallback;

    private ItemReplacer(Callback callback) {
        mCallback = callback;
    }

    public static ItemReplacer create(Context context, Callback callback) {
        return new ItemReplacer(callback);
    }

    /** Starts the replacement; false, with nothing started, when there is no collage. */
    @SuppressLint("CheckResult")
    public boolean replace(final GridImageItem item, final String filePath) {
        final GridContainerItem container = ItemUtils.getCollageItem();
        if (container == null || item == null || filePath == null) {
            return false;
        }
        mCallback.resetSelection();
        Observable.<Boolean>create(emitter -> {
            item.updateItem();
            item.setImageUri(MediaPathUtils.uriFromPath(filePath));
            container.replaceFilePath(filePath, item.getIndex());
            boolean ok = item.initImage();
            if (ok) {
                container.refreshItem();
            }
            emitter.onNext(ok);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mCallback::onSelectionChanged, error -> mCallback.onSelectionChanged(false));
        return true;
    }
}
