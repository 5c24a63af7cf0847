/*
 * Builds a user-agent string of name/version pairs. The pairs from the constructor's set are
 * joined once and cached. Each getUserAgent call appends the pairs currently held by the registry,
 * so entries registered after construction still appear.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public class LibraryInfoPublisher implements UserAgentProvider {
    private final LibraryInfoRegistry heartBeatInfo;
    private final String libraryInfo;

    LibraryInfoPublisher(Set<LibraryInfo> set, LibraryInfoRegistry heartBeatInfo) {
        this.libraryInfo = joinLibraryInfos(set);
        this.heartBeatInfo = heartBeatInfo;
    }

    /**
     * Pairs are separated by single spaces with no trailing space and follow the set's iteration
     * order. Two entries give "a/1 b/2", and an empty set gives an empty string.
     */
    private static String joinLibraryInfos(Set<LibraryInfo> set) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryInfo> it = set.iterator();
        while (it.hasNext()) {
            LibraryInfo info = it.next();
            builder.append(info.getName()).append('/').append(info.getVersion());
            if (it.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    public String getUserAgent() {
        // The registry is read again on every call. When it is empty, the cached string is
        // returned unchanged.
        if (this.heartBeatInfo.getRegisteredInfos().isEmpty()) {
            return this.libraryInfo;
        }
        return this.libraryInfo + " " + joinLibraryInfos(this.heartBeatInfo.getRegisteredInfos());
    }

    public static com.google.firebase.components.e<UserAgentProvider> getComponent() {
        com.google.firebase.components.e.a builder = com.google.firebase.components.e.a(UserAgentProvider.class);
        builder.a(com.google.firebase.components.r.c(LibraryInfo.class));
        builder.a(UserAgentFactory.getInstance());
        return builder.b();
    }
}
