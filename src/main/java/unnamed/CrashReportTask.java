/*
 * Callable that records a fatal crash on a thread and then rotates stored sessions. call() runs a
 * fixed sequence on the owning Codec: mark the crash, write the fatal event, read the settings,
 * record the crash, close old sessions and open a new one, trim stored session files, and send
 * reports if allowed. All of its inputs are captured in final fields at construction.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Callable;

class CrashReportTask implements Callable<Void> {
    final boolean shouldSave;
    final Date timestamp;
    final Thread thread;
    final CrashHandler.SettingsDataProvider listener;
    final Throwable throwable;
    final Codec owner;

    CrashReportTask(Codec codec, Date date, Thread thread, Throwable throwable, CrashHandler.SettingsDataProvider listener, boolean shouldSave) {
        owner = codec;
        timestamp = date;
        this.thread = thread;
        this.throwable = throwable;
        this.listener = listener;
        this.shouldSave = shouldSave;
    }

    @Override
    public Void call() throws IOException {
        owner.core.createCrashMarker();
        owner.writeFatal(timestamp, thread, throwable);
        // The listener must be a Codec.DefaultSettingsDataProvider or this cast throws. A null
        // result leaves appData and settingsControl null, which skips the trimming below.
        SettingsData reportParams = ((Codec.DefaultSettingsDataProvider) listener).getSettingsData();
        SessionSettingsData appData = null;
        FeaturesSettingsData settingsControl = null;
        if (reportParams != null) {
            appData = reportParams.sessionData;
            settingsControl = reportParams.featuresData;
        }
        boolean shouldWriteDeveloperLog = true;
        // Recording is skipped only when feature settings exist, disable report collection, and
        // shouldSave is false.
        if (settingsControl != null && !settingsControl.collectReports) {
            shouldWriteDeveloperLog = false;
        }
        if (shouldWriteDeveloperLog || shouldSave) {
            owner.recordFatalCrash(timestamp.getTime());
        }
        owner.closeOpenSessions(appData);
        owner.openSession();
        if (appData != null) {
            // The three directories share one budget, reduced by each trimFiles result. For
            // example, a limit of 8 with 3 returned for fatal sessions leaves 5 for non-fatal
            // ones.
            int maxSessions = appData.maxCompleteSessionsCount;
            maxSessions -= FileTrimmer.trimFiles(
                    owner.getFatalSessionsDir(), maxSessions, Codec.FILE_COMPARATOR);
            maxSessions -= FileTrimmer.trimFiles(
                    owner.getNonFatalSessionsDir(), maxSessions, Codec.FILE_COMPARATOR);
            FileTrimmer.trimMatchingFiles(owner.getSessionsDir(),
                    Codec.StreamWriter, maxSessions, Codec.FILE_COMPARATOR);
        }

        boolean shouldStartWorker = false;
        if (DataCollectionSettings.getInstance(owner.core.getContext()).isEnabled()
                && !owner.shouldPromptBeforeSending(reportParams)) {
            shouldStartWorker = true;
        }
        if (shouldStartWorker) {
            owner.sendSessionReports(reportParams);
        }

        return null;
    }
}
