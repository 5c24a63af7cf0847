/*
 * Holds a set of capture values and writes them to a file stream as one JSON object. DeviceInfoMap
 * is built from this writer and supplies the map that JSONObject serializes.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

class JsonStreamWriter implements Codec.StreamWriter {

  final boolean enabled;
  final int retryCount;
  final long startTime;
  final long endTime;
  final int width;
  final int height;
  final Map params;

  JsonStreamWriter(Codec codec, int width, int height, long startTime, long endTime,
      boolean enabled, Map params2, int retryCount) {
    this.width = width;
    this.height = height;
    this.startTime = startTime;
    this.endTime = endTime;
    this.enabled = enabled;
    this.params = params2;
    this.retryCount = retryCount;
  }

  @Override
  public void writeTo(FileOutputStream outputStream) throws IOException {
    JSONObject json = new JSONObject(new DeviceInfoMap(this));
    // String.getBytes() with no argument uses the platform default charset, which is UTF-8 on
    // Android.
    outputStream.write(json.toString().getBytes());
  }
}
