/*
 * JUnit tests drive RecordStore through persistence across reopening, versioning, deletion rules,
 * live enumerations, cross-suite access and password encryption. setUp points rms.dir at a fresh
 * directory and sets MIDlet-Name, so each test starts empty as suite a.
 */
package javax.microedition.rms;

import static javax.microedition.rms.RecordStore.*;
import static org.junit.Assert.*;

import java.nio.file.*;
import org.junit.*;

public class RecordStoreTest {
    @Before
    public void setUp() {
        System.setProperty("rms.dir", "target/rms" + System.nanoTime());
        System.setProperty("MIDlet-Name", "a");
    }

    @Test
    public void recordsLastBetweenOpens() throws Exception {
        RecordStore s = openRecordStore("n", true);
        assertSame(s, openRecordStore("n", false));
        s.addRecord(null, 0, 0);
        // Copies one byte from offset 1, so record 1 becomes {3}.
        s.setRecord(1, new byte[] {9, 3}, 1, 1);
        s.close();
        s.closeRecordStore();
        RecordStore t = openRecordStore("n", false);
        assertArrayEquals(new byte[] {3}, t.getRecord(1));
        // Two writes, addRecord and setRecord, precede this check of version 2.
        assertEquals(2, t.getVersion());
        t.deleteRecord(1);
        assertThrows(InvalidRecordIDException.class, () -> t.getRecord(1));
        // Deleting a store while t still holds it open must fail.
        assertThrows(RecordStoreException.class, () -> deleteRecordStore("n"));
        t.close();
        assertThrows(RecordStoreNotOpenException.class, t::getNumRecords);
        deleteRecordStore("n");
        assertNull(listRecordStores());
    }

    @Test
    public void enumerationFollowsChanges() throws Exception {
        RecordStore s = openRecordStore("e", true);
        s.addRecord(new byte[] {5}, 0, 1);
        s.addRecord(new byte[] {1}, 0, 1);
        // The filter keeps first bytes above 1 and the comparator sorts ascending by first byte.
        // At this point only record 1, holding {5}, qualifies.
        RecordEnumeration e = s.enumerateRecords(r -> r[0] > 1, (a, b) -> a[0] - b[0], true);
        s.addRecord(new byte[] {3}, 0, 1);
        // Adding {3} rebuilds the list as [3, 1].
        assertEquals(3, e.nextRecordId());
        s.setRecord(1, new byte[] {2}, 0, 1);
        e.reset();
        // Record 1 now holds {2}, which sorts before {3}, giving [1, 3].
        assertEquals(1, e.nextRecordId());
        s.deleteRecord(3);
        // Deleting 3 leaves [1]. The cursor already sits at 1, so the list is exhausted.
        assertThrows(InvalidRecordIDException.class, e::nextRecordId);
        assertEquals(2, s.enumerateRecords(null, null, false, new int[] {2}).nextRecordId());
    }

    @Test
    public void otherSuiteReadsSharedStoreOnly() throws Exception {
        openRecordStore("p", true).close();
        openRecordStore("s", true, AUTHMODE_ANY, false).close();
        // Later opens act as a different suite, b.
        System.setProperty("MIDlet-Name", "b");
        // Opens suite a's shared store by vendor and suite name. Writes to it are refused.
        RecordStore o = openRecordStore("s", "vendor", "a");
        assertThrows(SecurityException.class, () -> o.addRecord(null, 0, 0));
        assertThrows(SecurityException.class, () -> openRecordStore("p", "vendor", "a"));
    }

    @Test
    public void passwordStoreIsEncrypted() throws Exception {
        RecordStore s = openRecordStore("w", true, 0, true, "pw");
        s.addRecord("secret".getBytes(), 0, 6);
        s.close();
        // The stored file sits under rms.dir/vendor/a/w and must not contain the plaintext.
        assertFalse(new String(Files.readAllBytes(Paths.get(System.getProperty("rms.dir"), "vendor/a/w"))).contains("secret"));
        // A wrong password is rejected with SecureRecordStoreException.
        assertThrows(SecureRecordStoreException.class, () -> openRecordStore("w", false, 0, true, "no"));
        assertArrayEquals("secret".getBytes(), openRecordStore("w", false, 0, true, "pw").getRecord(1));
    }
}
