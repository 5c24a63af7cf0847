/*
 * Shortens a stack trace to at most maxDepth elements. A trace already within the limit is
 * returned unchanged. Otherwise the filters run in order and the first result within the limit is
 * returned. If none fits, the last filter's output is cut by a truncator built for the same depth,
 * and with no filters the original trace is cut.
 */
package unnamed;

class ChainedStackTraceTransformer
    implements StackTraceFilter {

  private final int maxDepth;
  private final StackTraceFilter transformers[];
  private final StackTraceTruncator truncator;

  public ChainedStackTraceTransformer(int maxDepth, StackTraceFilter... transformers) {
    this.maxDepth = maxDepth;
    this.transformers = transformers;
    truncator = new StackTraceTruncator(maxDepth);
  }

  // each filter is tried on the original trace until one is short enough
  @Override
  public StackTraceElement[] filter(StackTraceElement elements[]) {
      StackTraceElement[] element;
    if (elements.length <= maxDepth) {
      element = elements;
    } else {
        element = elements;
      StackTraceFilter filters[] = transformers;
      int i = filters.length;
      for (int j = 0; j < i; j++) {
        StackTraceFilter transformer = filters[j];
        // The length is checked before each filter runs, so the last filter's result is only
        // checked after the loop ends.
        if (element.length <= maxDepth) {
          return element;
        }
        element = transformer.filter(elements);
      }

      if (element.length > maxDepth) {
        return truncator.truncate(element);
      }
    }
    return element;
  }
}
