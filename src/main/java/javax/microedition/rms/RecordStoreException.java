/*
 * Base checked exception for record store failures.
 */
package javax.microedition.rms;

public class RecordStoreException extends Exception {
	
	public RecordStoreException() {
	}
	
	public RecordStoreException(final String message) {
		super((String) null);
	}
}
