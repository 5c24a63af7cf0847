/*
 * Shortens a stack trace by collapsing runs of a repeating block of frames, as in deep recursion,
 * to at most maxRepeats copies. A map remembers the last index of each frame. When a frame recurs
 * and the block since its last index repeats straight after, that block is copied only while the
 * run count is below the limit, then skipped whole.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

class RepeatingFrameTrimmer implements StackTraceFilter {
    private final int maxRepeats;

    public RepeatingFrameTrimmer(int maxRepeats) {
        this.maxRepeats = maxRepeats;
    }

    @Override
    public StackTraceElement[] compressTrace(StackTraceElement[] stackTrace) {
        int maxRepeats = this.maxRepeats;
        Map<StackTraceElement, Integer> traces = new HashMap<>();
        StackTraceElement[] results = new StackTraceElement[stackTrace.length];
        int resultIndex = 0, repeatCount = 1;

        for (int i = 0; i < stackTrace.length; ++i) {
            StackTraceElement current = stackTrace[i];
            Integer prevIndex = traces.get(current);
            if (prevIndex != null) {
                boolean possibleRepeat = false;
                int len = prevIndex.intValue();
                int stride = i - len;

                // the frames since the previous occurrence must repeat right after this one
                if (i + stride <= stackTrace.length) {
                    possibleRepeat = true;
                    for (int j = 0; j < stride; ++j) {
                        if (!stackTrace[len + j].equals(stackTrace[i + j])) {
                            possibleRepeat = false;
                            break;
                        }
                    }
                }

                // For example, with maxRepeats 2 the frames A B A B A B trace as follows. The
                // first A B is copied and the second is copied with the count going to 2. The
                // third is skipped, so the result is A B A B.
                if (possibleRepeat) {
                    int count = i - prevIndex.intValue();
                    if (repeatCount < maxRepeats) {
                        System.arraycopy(stackTrace, i, results, resultIndex, count);
                        resultIndex += count;
                        ++repeatCount;
                    }
                    traces.put(current, Integer.valueOf(i));
                    i = i + count - 1;
                    continue;
                }
            }

            results[resultIndex++] = stackTrace[i];
            // A frame that does not start a repeat ends any run, so the count restarts at 1.
            repeatCount = 1;
            traces.put(current, Integer.valueOf(i));
        }

        StackTraceElement[] trimmedResults = new StackTraceElement[resultIndex];
        System.arraycopy(results, 0, trimmedResults, 0, trimmedResults.length);
        // The original array is returned when nothing was removed.
        return trimmedResults.length < stackTrace.length ? trimmedResults : stackTrace;
    }
}
