/*
 * Four configuration scopes, each carrying a fixed integer from 0 to 3 that getValue returns.
 */
package unnamed;

public interface ConfigScopes {
    enum Scope {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int value;

        Scope(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
