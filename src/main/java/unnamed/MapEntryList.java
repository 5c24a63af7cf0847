package unnamed;

import java.util.AbstractMap;

class MapEntryList extends ReadOnlyList {

  final PairArrayMap.Entries entries;

  MapEntryList(PairArrayMap.Entries entries) {
    this.entries = entries;
  }

  @Override
  public Object get(int i) {
    // The index is checked against the entry count, not the array length.
    IndexChecks.checkElementIndex(i, entries.size);
    Object aentry[] = entries.keysAndValues;
    // Entry i spans slots 2i and 2i+1, e.g. entry 3 with key offset 1 has its key at 7 and its
    // value at 6.
    int j = i * 2;
    Object obj = aentry[j + entries.keyOffset];
    Object aobj[] = entries.keysAndValues;
    // keys and values are interleaved; the offset picks which slot of a pair holds the key
    int k = entries.keyOffset;
    return new AbstractMap.SimpleImmutableEntry(obj, aobj[j + (k ^ 1)]);
  }

  @Override
  public int size() {
    return entries.size;
  }
}
