/*
 * Supplies a SqlDateAdapter when the token's a() is java.sql.Date, and null for any other type.
 */
package unnamed;

import java.sql.Date;

final class SqlDateAdapterFactory implements Ds {
    SqlDateAdapterFactory() {
    }

    @Override
    public <T> Cs<T> a(ks ks, zu<T> typeToken) {
        return typeToken.a() == Date.class ? (Cs<T>) new SqlDateAdapter() : null;
    }
}
