/*
 * Thrown for an exhausted enumeration or a record ID with no record.
 */
package javax.microedition.rms;

public class InvalidRecordIDException extends RecordStoreException {
}
