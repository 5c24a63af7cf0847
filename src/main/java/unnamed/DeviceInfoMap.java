/*
 * A HashMap filled once in the constructor with ten entries under fixed snake_case keys.
 */
package unnamed;

import android.os.Build;

import java.util.HashMap;

class DeviceInfoMap
        extends HashMap<String, Object> {
    final JsonStreamWriter info;

    /**
     * Seven values come from fields of the given writer and three from android.os.Build. The
     * writer is also kept in info. Because each key is distinct, no entry overwrites another.
     */
    DeviceInfoMap(JsonStreamWriter jsonStreamWriter) {
        super();
        this.info = jsonStreamWriter;
        this.put("arch", jsonStreamWriter.width);
        this.put("build_model", Build.MODEL);
        this.put("available_processors", jsonStreamWriter.height);
        this.put("total_ram", jsonStreamWriter.startTime);
        this.put("disk_space", jsonStreamWriter.endTime);
        this.put("is_emulator", jsonStreamWriter.enabled);
        this.put("ids", jsonStreamWriter.params);
        this.put("state", jsonStreamWriter.retryCount);
        this.put("build_manufacturer", Build.MANUFACTURER);
        this.put("build_product", Build.PRODUCT);
    }
}
