/*
 * Takes a filtered and optionally sorted snapshot of record IDs from the store's record map, then
 * walks it with a cursor. When keepUpdated is set, the enumeration registers itself as a listener,
 * so each add, change or delete rebuilds the snapshot. destroy unregisters it.
 */
package javax.microedition.rms;

import java.util.*;

class RecordEnumerationImpl implements RecordEnumeration, RecordListener {
    private final RecordStore store;
    private final RecordFilter filter;
    private final RecordComparator comparator;
    private final int[] ids;
    private List<Integer> list;
    /**
     * Cursor into list. rebuild never resets it, so it keeps its numeric position across rebuilds.
     */
    private int index;

    RecordEnumerationImpl(RecordStore store, RecordFilter filter, RecordComparator comparator, boolean keepUpdated, int[] ids) {
        this.store = store;
        this.filter = filter;
        this.comparator = comparator;
        this.ids = ids;
        rebuild();
        if (keepUpdated) store.addRecordListener(this);
    }

    public int numRecords() {
        return list.size();
    }

    public boolean hasNextElement() {
        return index < list.size();
    }

    public int nextRecordId() throws InvalidRecordIDException {
        if (!hasNextElement()) throw new InvalidRecordIDException();
        return list.get(index++);
    }

    public byte[] nextRecord() throws RecordStoreException {
        return store.getRecord(nextRecordId());
    }

    public void reset() {
        index = 0;
    }

    public void rebuild() {
        Map<Integer, byte[]> records = store.data.records;
        list = new ArrayList<>();
        for (int id : records.keySet()) {
            // A null filter or null ids accepts every record. The ids check scans the whole array
            // for each record.
            if ((filter == null || filter.matches(records.get(id))) && (ids == null || Arrays.stream(ids).anyMatch(i -> i == id))) list.add(id);
        }
        if (comparator != null) list.sort((a, b) -> comparator.compare(records.get(a), records.get(b)));
    }

    public void destroy() {
        store.removeRecordListener(this);
        list.clear();
    }

    public void recordAdded(RecordStore recordStore, int recordId) {
        rebuild();
    }

    public void recordChanged(RecordStore recordStore, int recordId) {
        rebuild();
    }

    public void recordDeleted(RecordStore recordStore, int recordId) {
        rebuild();
    }
}
