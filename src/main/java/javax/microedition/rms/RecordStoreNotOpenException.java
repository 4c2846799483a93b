/*
 * Thrown when a closed store is used, as getNumRecords after close shows.
 */
package javax.microedition.rms;

public class RecordStoreNotOpenException extends RecordStoreException {
}
