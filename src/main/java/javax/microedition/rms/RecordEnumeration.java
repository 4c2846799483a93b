/*
 * A cursor over a store's record IDs that can count, advance, rewind, re-read or detach.
 */
package javax.microedition.rms;

public interface RecordEnumeration {
    int numRecords();

    boolean hasNextElement();

    int nextRecordId() throws InvalidRecordIDException;

    byte[] nextRecord() throws RecordStoreException;

    void reset();

    void rebuild();

    void destroy();
}
