/*
 * Robolectric test of the ICustomTabsService binder glue. asInterface either returns a local
 * implementation as it is or wraps a foreign binder in a proxy. The proxy marshals newSession and
 * warmup into transactions, which a fake remote Binder decodes and answers.
 */
package support.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsServiceTest {
    /**
     * This is the interface descriptor the proxy writes at the start of each request;
     * enforceInterface on the remote side throws if it does not match.
     */
    private static final String TOKEN = "android.support.customtabs.ICustomTabsService";

    @Test
    public void asInterfaceGivesNullLocalObjectOrProxy() {
        assertNull(ICustomTabsService.Stub.asInterface(null));
        ICustomTabsService.Stub local = new ICustomTabsService.Stub() {
            public IBinder asBinder() { return this; }
            public boolean newSession(ICustomTabsCallback callback) { return true; }
            public boolean warmup(long param) { return true; }
        };
        assertSame(local, ICustomTabsService.Stub.asInterface(local));
        Binder remote = new Binder();
        ICustomTabsService proxy = ICustomTabsService.Stub.asInterface(remote);
        // A plain Binder has no local interface attached, so a proxy wrapping it comes back.
        assertNotSame(remote, proxy);
        assertSame(remote, proxy.asBinder());
    }

    @Test
    public void proxySendsTransactionsWithTokenAndReadsTheReply() throws Exception {
        final List<String> calls = new ArrayList<>();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(TOKEN);
                // Transaction 2 carries warmup's long and any other carries the callback binder,
                // which reads back as null for a null callback.
                calls.add(code + ":" + (code == 2 ? data.readLong() : data.readStrongBinder()));
                reply.writeNoException();
                // Only transaction 3 answers 1, so newSession returns true and warmup returns
                // false, which shows the proxy turning the reply int into a boolean.
                reply.writeInt(code == 3 ? 1 : 0);
                return true;
            }
        };
        ICustomTabsService service = ICustomTabsService.Stub.asInterface(remote);
        assertTrue(service.newSession(null));
        assertFalse(service.warmup(42L));
        assertEquals("[3:null, 2:42]", calls.toString());
    }
}
