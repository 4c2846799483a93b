/*
 * Reports facts about an open store, each method first confirming it is open through state; size
 * and free space come from the backing file.
 */
package javax.microedition.rms;

public final class RecordStoreInfo {
    private final RecordStore store;

    RecordStoreInfo(RecordStore store) {
        this.store = store;
    }

    public long getSize() throws RecordStoreNotOpenException {
        store.state();
        // This is the serialized, possibly encrypted file length, not the sum of record bytes.
        return store.file.length();
    }

    public long getSizeAvailable() throws RecordStoreNotOpenException {
        store.state();
        return store.file.getUsableSpace();
    }

    public boolean isEncrypted() throws RecordStoreNotOpenException {
        store.state();
        if (store.password != null) return true;
        return false;
    }

    public boolean isWriteable() throws RecordStoreNotOpenException {
        // True only when the mode is AUTHMODE_ANY and the writable flag is also set.
        if (store.state().authmode == RecordStore.AUTHMODE_ANY && store.data.writable) return true;
        return false;
    }

    public int getAuthMode() throws RecordStoreNotOpenException {
        return store.state().authmode;
    }
}
