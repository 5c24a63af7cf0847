/*
 * Crash report backed by a single file, whose name without its extension serves as the report id.
 * Metadata is copied from the given map, and an empty file gets DefaultReportData.DEFAULT_METADATA
 * merged over it, replacing matching keys; callers only get a read-only view. remove logs at level
 * 3 and then deletes the file.
 */
package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class FileReport implements CrashReport {
    private final File file;
    private final File[] files;
    private final Map<String, String> metadata;

    @Override
    public Map<String, String> getCustomAttributes() {
        return Collections.unmodifiableMap(this.metadata);
    }

    public FileReport(File file, Map<String, String> map) {
        this.file = file;
        this.files = new File[]{this.file};
        this.metadata = new HashMap<>(map);
        if (this.file.length() == 0) {
            this.metadata.putAll(DefaultReportData.DEFAULT_METADATA);
        }

    }

    @Override
    public String getReportId() {
        String file = this.file.getName();
        // 46 is the character code of '.', so a name like report-1.cls gives the id report-1; the
        // name must contain a dot.
        int dotIndex = file.lastIndexOf(46);
        return file.substring(0, dotIndex);
    }

    @Override
    public File getFile() {
        return this.file;
    }

    @Override
    public File[] getFiles() {
        return this.files;
    }

    @Override
    public String getFileName() {
        return this.file.getName();
    }

    @Override
    public Type getType() {
        return Type.JAVA;
    }

    @Override
    public void remove() {
        LogWrapper logger = ReportingCore.getLogger();
        LogBuilder.newBuilder("Removing report at ").append(this.file.getPath()).toString();
        logger.log("CrashlyticsCore", 3);
        this.file.delete();
    }
}
