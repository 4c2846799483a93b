/*
 * Keeps named stores of byte-array records, each persisted as one serialized Data object in a file
 * under a directory per vendor and suite, optionally encrypted with an AES key hashed from a
 * password. A static map shares one instance per file among all openers and counts opens; the last
 * close drops it from the map and clears its listeners. Adding, setting and deleting records all
 * pass through forWrite, which checks the store is open and access is allowed, then through
 * changed, which bumps the version, rewrites the whole file and notifies listeners. Reads go
 * through state and record, which throw when the store is closed or the id is absent.
 */
package javax.microedition.rms;

import java.io.*;
import java.security.*;
import java.util.*;
import java.util.function.*;
import javax.crypto.*;
import javax.crypto.spec.*;

public class RecordStore implements AutoCloseable {
    /**
     * Stores outside the caller's own suite directory can be opened only with this mode, as
     * checked in open and forWrite.
     */
    public static final int AUTHMODE_ANY = 1;

    public static final int AUTHMODE_PRIVATE = 0;

    /**
     * One entry per file while its instance has been opened more times than closed, so every
     * opener shares the same data and listeners.
     */
    private static final Map<File, RecordStore> stores = new HashMap<>();
    File file;
    String password;
    private final Set<RecordListener> listeners = new LinkedHashSet<>();
    Data data;
    /**
     * Opens not yet matched by a close; zero makes state() throw.
     */
    private int opened;

    /**
     * Written and read as a single object; nextId starts at 1 and is never lowered by deletion, so
     * ids are not reused.
     */
    static class Data implements Serializable {
        TreeMap<Integer, byte[]> records = new TreeMap<>();
        HashMap<Integer, Integer> tags = new HashMap<>();
        int nextId = 1, version, authmode;
        boolean writable;
    }

    /**
     * With no properties set this is rms/vendor/suite, the directory open and forWrite compare a
     * store's parent against.
     */
    private static File own() {
        return new File(System.getProperty("rms.dir", "rms"), System.getProperty("MIDlet-Vendor", "vendor") + "/" + System.getProperty("MIDlet-Name", "suite"));
    }

    /**
     * When the file is already in the map, the cached instance is returned with its first password
     * and data, and create, authmode, writable and password are not used.
     */
    private static RecordStore open(File file, boolean create, int authmode, boolean writable, String password) throws RecordStoreException {
        RecordStore store = stores.get(file);
        if (store == null) {
            store = new RecordStore();
            store.file = file;
            store.password = password;
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(password == null ? new FileInputStream(file)
                        : new CipherInputStream(new FileInputStream(file), store.cipher(Cipher.DECRYPT_MODE)))) {
                    store.data = (Data) in.readObject();
                } catch (IOException | ClassNotFoundException | GeneralSecurityException e) {
                    // Any failure to read, decrypt or deserialize ends here.
                    throw new SecureRecordStoreException();
                }
            } else if (create) {
                // The parent directories must exist before save can create the file.
                file.getParentFile().mkdirs();
                store.data = new Data();
                store.data.authmode = authmode;
                store.data.writable = writable;
                // Writing the empty store at once makes the file exist for later opens and
                // listings.
                store.save();
            } else {
                throw new RecordStoreNotFoundException();
            }
        }
        // Applied on every open, including reuse of a cached instance.
        if (!file.getParentFile().equals(own()) && store.data.authmode != AUTHMODE_ANY) throw new SecurityException();
        store.opened++;
        stores.put(file, store);
        return store;
    }

    /**
     * The key is the 32-byte SHA-256 digest of the UTF-8 password, so AES-256; only called when
     * password is non-null.
     */
    private Cipher cipher(int mode) throws IOException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8")), "AES"));
        return cipher;
    }

    /**
     * Rewrites the whole file on every call; any IO or cipher failure is reported as
     * RecordStoreFullException.
     */
    private void save() throws RecordStoreFullException {
        try (ObjectOutputStream out = new ObjectOutputStream(password == null ? new FileOutputStream(file)
                : new CipherOutputStream(new FileOutputStream(file), cipher(Cipher.ENCRYPT_MODE)))) {
            out.writeObject(data);
        } catch (IOException | GeneralSecurityException e) {
            throw new RecordStoreFullException();
        }
    }

    /**
     * Version is bumped before save so the saved copy includes it; listeners are copied first so a
     * callback may add or remove listeners. If save throws, the in-memory change and version bump
     * remain but no listener is told.
     */
    private void changed(Consumer<RecordListener> event) throws RecordStoreException {
        data.version++;
        save();
        new ArrayList<>(listeners).forEach(event);
    }

    Data state() throws RecordStoreNotOpenException {
        if (opened == 0) throw new RecordStoreNotOpenException();
        return data;
    }

    /**
     * A store in the caller's own directory is always writable; a foreign one needs its writable
     * flag.
     */
    private Data forWrite() throws RecordStoreNotOpenException {
        if (!file.getParentFile().equals(own()) && !state().writable) throw new SecurityException();
        return state();
    }

    /**
     * containsKey, not a null check, because a zero-length record is stored as null.
     */
    private byte[] record(int recordId) throws RecordStoreNotOpenException, InvalidRecordIDException {
        if (!state().records.containsKey(recordId)) throw new InvalidRecordIDException();
        return data.records.get(recordId);
    }

    public static void deleteRecordStore(String recordStoreName)
            throws RecordStoreException, RecordStoreNotFoundException {
        File file = new File(own(), recordStoreName);
        // A store still open in this process cannot be deleted.
        if (stores.containsKey(file)) throw new RecordStoreException();
        // delete returns false for a missing file, and for any other failure, both reported as not
        // found.
        if (!file.delete()) throw new RecordStoreNotFoundException();
    }

    public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
            throws RecordStoreException, RecordStoreFullException, RecordStoreNotFoundException {
        return openRecordStore(recordStoreName, createIfNecessary, AUTHMODE_PRIVATE, true);
    }

    public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary, int authmode, boolean writable)
            throws RecordStoreException, RecordStoreFullException, RecordStoreNotFoundException {
        return openRecordStore(recordStoreName, createIfNecessary, authmode, writable, null);
    }

    public static RecordStore openRecordStore(String recordStoreName, String vendorName, String suiteName)
            throws RecordStoreException, RecordStoreNotFoundException {
        return openRecordStore(recordStoreName, vendorName, suiteName, null);
    }

    public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreNotOpenException, RecordStoreException, RecordStoreFullException {
        return addRecord(data, offset, numBytes, 0);
    }

    public void addRecordListener(RecordListener listener) {
        listeners.add(listener);
    }

    public void removeRecordListener(RecordListener listener) {
        listeners.remove(listener);
    }

    /**
     * The id is taken before storing, e.g. nextId 5 gives record 5 and leaves nextId 6; zero bytes
     * are stored as null.
     */
    public int addRecord(byte[] data, int offset, int numBytes, int tag) throws RecordStoreNotOpenException, RecordStoreException, RecordStoreFullException {
        Data state = forWrite();
        int id = state.nextId++;
        state.records.put(id, numBytes == 0 ? null : Arrays.copyOfRange(data, offset, offset + numBytes));
        state.tags.put(id, tag);
        changed(listener -> listener.recordAdded(this, id));
        return id;
    }

    /**
     * Swallows errors, so closing an already closed store is silent.
     */
    @Override
    public void close() {
        try {
            closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    public void closeRecordStore() throws RecordStoreNotOpenException, RecordStoreException {
        // Throws when already closed, so the count never goes below zero.
        state();
        if (--opened == 0) {
            stores.remove(file);
            listeners.clear();
        }
    }

    public void deleteRecord(int recordId)
            throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
        // Access is checked before the id, so a denied write fails with SecurityException even for
        // an absent id.
        forWrite();
        record(recordId);
        data.records.remove(recordId);
        // Tags are removed with their record so the two maps keep the same keys.
        data.tags.remove(recordId);
        changed(listener -> listener.recordDeleted(this, recordId));
    }

    public RecordStoreInfo getRecordStoreInfo() throws RecordStoreNotOpenException {
        state();
        return new RecordStoreInfo(this);
    }

    public int getRecordSize(int recordId)
            throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
        byte[] record = getRecord(recordId);
        if (record != null) return record.length;
        return 0;
    }

    public int getTag(int recordId) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
        record(recordId);
        // Unboxing is safe because every stored record has a tag entry.
        return data.tags.get(recordId);
    }

    public int getNextRecordID() throws RecordStoreNotOpenException, RecordStoreException {
        return state().nextId;
    }

    public int getNumRecords() throws RecordStoreNotOpenException {
        return state().records.size();
    }

    public byte[] getRecord(int recordId) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
        byte[] record = record(recordId);
        // The clone keeps callers from changing stored bytes; a zero-length record comes back as
        // null.
        if (record != null) return record.clone();
        return null;
    }

    public int getRecord(int recordId, byte[] buffer, int offset) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
        byte[] record = getRecord(recordId);
        if (record != null) {
            // The buffer must have room from offset for the whole record, or arraycopy throws.
            System.arraycopy(record, 0, buffer, offset, record.length);
            return record.length;
        }
        return 0;
    }

    public int getVersion() throws RecordStoreNotOpenException {
        return state().version;
    }

    public static String[] listRecordStores() {
        String[] names = own().list();
        // Returns null both for a missing directory and for one with no files.
        if (names != null && names.length > 0) return names;
        return null;
    }

    /**
     * Unlike record changes, this saves without bumping the version or notifying listeners.
     */
    public void setMode(int authmode, boolean writable) throws RecordStoreException {
        state().authmode = authmode;
        data.writable = writable;
        save();
    }

    public void setRecord(int recordId, byte[] newdata, int offset, int numBytes)
            throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException, RecordStoreFullException {
        // Keeps the record's current tag; getTag also rejects an absent id first.
        setRecord(recordId, newdata, offset, numBytes, getTag(recordId));
    }

    public String getName() throws RecordStoreNotOpenException {
        state();
        return file.getName();
    }

    public long getLastModified() throws RecordStoreNotOpenException {
        state();
        // The file's timestamp, moved by each save.
        return file.lastModified();
    }

    @Deprecated
    public int getSizeAvailable() throws RecordStoreNotOpenException {
        // Clamped to int, e.g. 5 GB of usable space gives Integer.MAX_VALUE.
        return (int) Math.min(getRecordStoreInfo().getSizeAvailable(), Integer.MAX_VALUE);
    }

    @Deprecated
    public int getSize() throws RecordStoreNotOpenException {
        return (int) Math.min(getRecordStoreInfo().getSize(), Integer.MAX_VALUE);
    }

    public RecordEnumeration enumerateRecords(RecordFilter filter, RecordComparator comparator, boolean keepUpdated) throws RecordStoreNotOpenException {
        return enumerateRecords(filter, comparator, keepUpdated, null);
    }

    public RecordEnumeration enumerateRecords(RecordFilter filter, RecordComparator comparator, boolean keepUpdated, int[] ids) throws RecordStoreNotOpenException {
        state();
        return new RecordEnumerationImpl(this, filter, comparator, keepUpdated, ids);
    }

    public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary, int authmode, boolean writable, String password)
            throws RecordStoreException, RecordStoreFullException, RecordStoreNotFoundException, SecureRecordStoreException, SecurityException {
        // A null password keeps the file unencrypted.
        return open(new File(own(), recordStoreName), createIfNecessary, authmode, writable, password);
    }

    public static RecordStore openRecordStore(String recordStoreName, String vendorName, String suiteName, String password)
            throws RecordStoreException, RecordStoreNotFoundException, SecureRecordStoreException {
        // Never creates, so a missing file gives RecordStoreNotFoundException; unless vendor and
        // suite match the caller's own, open then requires the store's mode to be AUTHMODE_ANY.
        return open(new File(System.getProperty("rms.dir", "rms"), vendorName + "/" + suiteName + "/" + recordStoreName), false, 0, false, password);
    }

    /**
     * Replaces both the bytes and the tag of an existing record.
     */
    public void setRecord(int recordId, byte[] newdata, int offset, int numBytes, int tag)
            throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException, RecordStoreFullException {
        forWrite();
        record(recordId);
        data.records.put(recordId, numBytes == 0 ? null : Arrays.copyOfRange(newdata, offset, offset + numBytes));
        data.tags.put(recordId, tag);
        changed(listener -> listener.recordChanged(this, recordId));
    }
}
