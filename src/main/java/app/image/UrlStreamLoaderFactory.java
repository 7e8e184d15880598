package app.image;

import c.d.a.q.o.n;
import c.d.a.q.o.o;
import c.d.a.q.o.r;

import core.network.HttpClients;

import e.h_2;
import e.l.b.f_2;

import java.io.InputStream;

/**
 * Glide model loader factory that reads URLs as InputStreams over one lazily shared HTTP client.
 */
@e.c_2
public final class UrlStreamLoaderFactory implements o<c.d.a.q.o.g_2, InputStream> {
    public static final ClientHolder clientHolder = new ClientHolder(null);
    /**
     * Volatile so the double-checked read in getOrCreateClient sees a fully built client.
     */
    public static volatile f.e_2.a_2 sharedClient;

    public final f.e_2.a_2 client;

    public final static class ClientHolder {
        public ClientHolder() {
        }

        public ClientHolder(e.l.b.d_2 marker) {
            this();
        }

        public static final f.e_2.a_2 getClient(ClientHolder $this) {
            return $this.getOrCreateClient();
        }

        // Lazily creates the shared client once, guarded by double-checked locking.
        public final f.e_2.a_2 getOrCreateClient() {
            if (UrlStreamLoaderFactory.getSharedClient() == null) {
                // The lock is the loader class's Class object, so other code that locks that class
                // shares this lock.
                synchronized (c.d.a.p.a.c_2.a_2.class) {
                    if (UrlStreamLoaderFactory.getSharedClient() == null) {
                        UrlStreamLoaderFactory.setSharedClient(HttpClients.createDefault(HttpClients.INSTANCE, null, 1, null));
                    }
                    // This value is never read.
                    h_2 unit = h_2.a;
                }
            }
            return UrlStreamLoaderFactory.getSharedClient();
        }
    }

    public UrlStreamLoaderFactory(f.e_2.a_2 client) {
        this.client = client;
    }

    public static final void setSharedClient(f.e_2.a_2 client) {
        UrlStreamLoaderFactory.sharedClient = client;
    }

    public static final f.e_2.a_2 getSharedClient() {
        return UrlStreamLoaderFactory.sharedClient;
    }

    // Bit 0 of mask set: fall back to the shared client.
    public UrlStreamLoaderFactory(f.e_2.a_2 client, int mask, e.l.b.d_2 marker) {
        // The mask form fills in a default argument: with bit 0 set, the given client is ignored
        // and the shared one is used.
        this((mask & 1) != 0 ? ClientHolder.getClient(clientHolder) : client);
    }

    public n<c.d.a.q.o.g_2, InputStream> a(r multiFactory) {
        f_2.b(multiFactory, "multiFactory");
        f.e_2.a_2 currentClient = this.client;
        // A null client throws when the factory builds a loader, not when the factory is
        // constructed.
        if (currentClient == null) {
            f_2.a();
            throw null;
        }
        return new c.d.a.p.a.c_2(currentClient);
    }

    public void a() {
    }
}
