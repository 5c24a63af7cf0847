package unnamed;

import android.content.Context;

/**
 * Maps a {@link Candidate} to a {@link FirebaseEvent} and forwards it to
 * {@link FirebaseEventLogger}.
 */
class AnswersEventForwarder {

  private final Context appContext;
  private final FirebaseEventMapper eventMapper;
  private FirebaseEventLogger firebaseLogger;

  public AnswersEventForwarder(final Context appContext) {
    FirebaseEventMapper mapper = new FirebaseEventMapper();
    this.appContext = appContext;
    this.eventMapper = mapper;
  }

  /**
   * Passes the mapped event to {@link FirebaseEventLogger}.
   *
   * If the firebase api has not been obtained it is loaded at this time. On the rare chance that it
   * is unable to be loaded this does nothing, and thus events are dropped.
   */
  public void forwardEvent(final Candidate event) {
    // Created lazily on the first event and then kept. If creation returns null, it is attempted
    // again on each later event.
    if (this.firebaseLogger == null) {
      this.firebaseLogger = FirebaseEventLogger.create(appContext);
    }

    if (this.firebaseLogger == null) {
      FabricLogger.getLogger().isLoggable("Answers", 3);
      return;
    }

    // Events that cannot be mapped are dropped without being logged.
    final FirebaseEvent firebaseEvent = eventMapper.map(event);
    if (firebaseEvent == null) {
      LogSink logger = FabricLogger.getLogger();
      String message = "Fabric event was not mappable to Firebase event: " + event;
      logger.isLoggable("Answers", 3);
      return;
    }

    this.firebaseLogger.logEvent("fab", firebaseEvent.getName(),
        firebaseEvent.getParams());

    // levelEnd is logged twice: once under its mapped name and once as post_score, both with the
    // same params.
    if ("levelEnd".equals(event.predefinedType)) {
      this.firebaseLogger.logEvent("fab", "post_score",
          firebaseEvent.getParams());
    }
  }
}
