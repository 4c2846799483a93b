package javax.microedition.rms;

/**
 * Implements AutoCloseable so a store can be used in try-with-resources. close() declares no
 * checked exceptions, while closeRecordStore() does.
 */
public class RecordStore implements AutoCloseable {
    /**
     * Auth mode values taken by openRecordStore and setMode and reported by
     * RecordStoreInfo.getAuthMode().
     */
    public static final int AUTHMODE_ANY = 1;

    public static final int AUTHMODE_PRIVATE = 0;

    public static void deleteRecordStore(String recordStoreName)
            throws RecordStoreException, RecordStoreNotFoundException {
    }

    public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
            throws RecordStoreException, RecordStoreFullException, RecordStoreNotFoundException {
        return null;
    }

    public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary, int authmode, boolean writable)
            throws RecordStoreException, RecordStoreFullException, RecordStoreNotFoundException {
        return null;
    }

    public static RecordStore openRecordStore(String recordStoreName, String vendorName, String suiteName)
            throws RecordStoreException, RecordStoreNotFoundException {
        return null;
    }

    public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreNotOpenException, RecordStoreException, RecordStoreFullException {
        return 0;
    }

    public void addRecordListener(RecordListener listener) {
    }

    public void removeRecordListener(RecordListener listener) {
    }

    public int addRecord(byte[] data, int offset, int numBytes, int tag) throws RecordStoreNotOpenException, RecordStoreException, RecordStoreFullException {
        return 0;
    }

    /**
     * Narrows AutoCloseable.close() to throw nothing checked, so try-with-resources callers need
     * no catch for closing.
     */
    @Override
    public void close() {
    }

    public void closeRecordStore() throws RecordStoreNotOpenException, RecordStoreException {
    }

    public void deleteRecord(int recordId)
            throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
    }

    public RecordStoreInfo getRecordStoreInfo() throws RecordStoreNotOpenException {
        return null;
    }

    public int getRecordSize(int recordId)
            throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
        return 0;
    }

    public int getTag(int recordId) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
        return 0;
    }

    public int getNextRecordID() throws RecordStoreNotOpenException, RecordStoreException {
        return 0;
    }

    public int getNumRecords() throws RecordStoreNotOpenException {
        return 0;
    }

    public byte[] getRecord(int recordId) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
        return null;
    }

    /**
     * Copies into a caller-supplied buffer starting at offset and returns an int, instead of
     * allocating a new array like getRecord(int).
     */
    public int getRecord(int recordId, byte[] buffer, int offset) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
        return 0;
    }

    public int getVersion() throws RecordStoreNotOpenException {
        return 0;
    }

    public static String[] listRecordStores() {
        return null;
    }

    public void setMode(int authmode, boolean writable) throws RecordStoreException {
    }

    public void setRecord(int recordId, byte[] newdata, int offset, int numBytes)
            throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException, RecordStoreFullException {
    }

    public String getName() throws RecordStoreNotOpenException {
        return null;
    }

    public long getLastModified() throws RecordStoreNotOpenException {
        return 0;
    }

    /**
     * Returns int, while RecordStoreInfo offers a long-valued getSizeAvailable().
     */
    @Deprecated
    public int getSizeAvailable() throws RecordStoreNotOpenException {
        return 0;
    }

    /**
     * Returns int, while RecordStoreInfo offers a long-valued getSize().
     */
    @Deprecated
    public int getSize() throws RecordStoreNotOpenException {
        return 0;
    }

    public RecordEnumeration enumerateRecords(RecordFilter filter, RecordComparator comparator, boolean keepUpdated) throws RecordStoreNotOpenException {
        return null;
    }

    public RecordEnumeration enumerateRecords(RecordFilter filter, RecordComparator comparator, boolean keepUpdated, int[] ids) throws RecordStoreNotOpenException {
        return null;
    }

    /**
     * SecurityException is unchecked, so listing it here only documents it and forces no catch on
     * callers.
     */
    public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary, int authmode, boolean writable, String password)
            throws RecordStoreException, RecordStoreFullException, RecordStoreNotFoundException, SecureRecordStoreException, SecurityException {
        return null;
    }

    public static RecordStore openRecordStore(String recordStoreName, String vendorName, String suiteName, String password)
            throws RecordStoreException, RecordStoreNotFoundException, SecureRecordStoreException {
        return null;
    }

    public void setRecord(int recordId, byte[] newdata, int offset, int numBytes, int tag)
            throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException, RecordStoreFullException {
    }
}
