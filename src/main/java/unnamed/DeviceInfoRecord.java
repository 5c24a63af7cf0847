/*
 * Holds device hardware facts captured at construction and writes them through
 * ReportEncoder.writeDeviceInfo. The model, manufacturer and product are read from Build at write
 * time instead of being stored.
 */
package unnamed;

import android.os.Build;

import java.io.IOException;
import java.util.Map;

class DeviceInfoRecord implements Codec.Writable {
    final int deviceState;
    final boolean emulator;
    final long diskSpace;
    final int architecture;
    final int processorCount;
    final long totalMemory;
    final Map deviceIds;
    
    DeviceInfoRecord(Codec codec, int architecture, int processorCount, long totalMemory, long diskSpace, boolean emulator, Map deviceIds, int deviceState) {
        super();
        this.architecture = architecture;
        this.processorCount = processorCount;
        this.totalMemory = totalMemory;
        this.diskSpace = diskSpace;
        this.emulator = emulator;
        this.deviceIds = deviceIds;
        this.deviceState = deviceState;
    }
    
    @Override
    public void writeTo(CodedWriter writer) throws IOException {
        // Field order here must match the parameter order of ReportEncoder.writeDeviceInfo, which
        // interleaves the Build values with the stored fields.
        ReportEncoder.writeDeviceInfo(writer, this.architecture, Build.MODEL, this.processorCount, this.totalMemory, this.diskSpace, this.emulator, this.deviceIds, this.deviceState, Build.MANUFACTURER, Build.PRODUCT);
    }
}
