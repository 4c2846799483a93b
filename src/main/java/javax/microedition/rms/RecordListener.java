/*
 * Notifications of record additions, changes and deletions in a store, each identified by record
 * ID.
 */
package javax.microedition.rms;

public interface RecordListener {
    void recordAdded(RecordStore recordStore, int recordId);

    void recordChanged(RecordStore recordStore, int recordId);

    void recordDeleted(RecordStore recordStore, int recordId);
}
