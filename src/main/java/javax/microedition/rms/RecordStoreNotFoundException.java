/*
 * RecordStoreException subtype adding no fields or methods of its own.
 */
package javax.microedition.rms;

public class RecordStoreNotFoundException extends RecordStoreException {
}
