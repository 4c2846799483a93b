package javax.microedition.rms;

/**
 * Final, so it cannot be subclassed. Every getter declares RecordStoreNotOpenException, so callers
 * must handle it.
 */
public final class RecordStoreInfo {
    public long getSize() throws RecordStoreNotOpenException {
        return 0L;
    }

    public long getSizeAvailable() throws RecordStoreNotOpenException {
        return 0L;
    }

    public boolean isEncrypted() throws RecordStoreNotOpenException {
        return false;
    }

    public boolean isWriteable() throws RecordStoreNotOpenException {
        return false;
    }

    public int getAuthMode() throws RecordStoreNotOpenException {
        return 0;
    }
}
