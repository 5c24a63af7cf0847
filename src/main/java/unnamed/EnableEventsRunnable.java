/*
 * Switches the owning events handler to an enabled strategy. It reads metadata and a files manager
 * from the handler's providers, registers the handler as the manager's listener, and then replaces
 * the handler's strategy.
 */
package unnamed;

import android.util.Log;

class EnableEventsRunnable
    implements Runnable {

  final EventsHandler owner;

  EnableEventsRunnable(EventsHandler handler) {
    owner = handler;
  }

  @Override
  public void run() {
    try {
      EventMetadata metadata = owner.metadataProvider.getMetadata();
      EventsFilesManager filesManager = owner.filesManagerProvider.getFilesManager();
      filesManager.registerListener(owner);
      owner.strategy = new EnabledEventsStrategy(owner.kit, owner.context, owner.executor, filesManager,
          owner.requestFactory, metadata, owner.eventFilter);
    } catch (Exception exception) {
      if (FabricLogger.getLogger().isLoggable("Answers", 6)) {
        Log.e("Answers", "Failed to enable events", exception);
      }

    }
  }
}
