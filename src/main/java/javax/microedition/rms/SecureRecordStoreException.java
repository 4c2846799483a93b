/*
 * Thrown when a store file cannot be read, decrypted or deserialized.
 */
package javax.microedition.rms;

public class SecureRecordStoreException extends RecordStoreException {
    public SecureRecordStoreException() {
    }

    public SecureRecordStoreException(final String message) {
        super(null);
    }
}
