/*
 * Predicate deciding whether a record's bytes belong in an enumeration.
 */
package javax.microedition.rms;

public interface RecordFilter {
    boolean matches(byte[] candidate);
}
