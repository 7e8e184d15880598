/*
 * Glide model loader factory that fetches GlideUrl images as InputStreams through OkHttpUrlLoader
 * over an OkHttp Call.Factory. It holds either a client given at construction or, through the mask
 * constructor, one process-wide client that ClientHolder creates lazily from HttpClientFactory and
 * keeps in sharedClient.
 */
package app.image;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import app.http.HttpClientFactory;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;

import java.io.InputStream;

public final class UrlStreamLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
    public static final ClientHolder clientHolder = new ClientHolder(null);
    /**
     * volatile so that the unsynchronized first read in getOrCreateClient sees a client only once
     * it has been assigned.
     */
    public static volatile Call.Factory sharedClient;

    public final Call.Factory client;

    public final static class ClientHolder {
        public ClientHolder() {
        }

        public ClientHolder(DefaultConstructorMarker marker) {
            this();
        }

        public static final Call.Factory getClient(ClientHolder $this) {
            return $this.getOrCreateClient();
        }

        // Lazily creates the shared client once, guarded by double-checked locking.
        public final Call.Factory getOrCreateClient() {
            if (UrlStreamLoaderFactory.getSharedClient() == null) {
                // Locks on the OkHttpUrlLoader.Factory class object, so any other code
                // synchronizing on that class contends with this creation.
                synchronized (OkHttpUrlLoader.Factory.class) {
                    // Checked again under the lock so that a thread which waited does not create a
                    // second client.
                    if (UrlStreamLoaderFactory.getSharedClient() == null) {
                        UrlStreamLoaderFactory.setSharedClient(HttpClientFactory.createClientWithListener$default(HttpClientFactory.INSTANCE, null, 1, null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            return UrlStreamLoaderFactory.getSharedClient();
        }
    }

    public UrlStreamLoaderFactory(Call.Factory client) {
        this.client = client;
    }

    public static final void setSharedClient(Call.Factory client) {
        UrlStreamLoaderFactory.sharedClient = client;
    }

    public static final Call.Factory getSharedClient() {
        return UrlStreamLoaderFactory.sharedClient;
    }

    // Bit 0 of mask set: fall back to the shared client.
    public UrlStreamLoaderFactory(Call.Factory client, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? ClientHolder.getClient(clientHolder) : client);
    }

    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
        Intrinsics.checkParameterIsNotNull(multiFactory, "multiFactory");
        Call.Factory currentClient = this.client;
        // A null client is caught only here, when Glide builds the loader, and not at
        // construction, throwing NullPointerException.
        if (currentClient == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Each build makes a new loader over the same client.
        return new OkHttpUrlLoader(currentClient);
    }

    public void teardown() {
    }
}
