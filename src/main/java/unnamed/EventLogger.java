package unnamed;

/**
 * Breadcrumbs of what the user did (a save, a crop, a picker result), kept in the debug log.
 */
public class EventLogger {

    public static void log(String event) {
        Logger.debug("EventLogger", event);
    }
}
