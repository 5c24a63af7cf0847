package unnamed;

import com.jalralin.collagemaker.appdata.MediaItem;

import java.util.List;
import java.util.TreeMap;

/** Callbacks of the gallery media loader (AppConfig2). */
public class CallbackHolder {

    /** A gallery view that receives the device's images grouped by folder. */
    public interface GroupListener {
        void onMediaLoaded(TreeMap<String, List<MediaItem>> groupedMedia);

        void onIndexChanged(int currentIndex);

        void onReady();
    }
}
