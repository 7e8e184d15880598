/*
 * Builds a TLS SSLSocketFactory and returns it paired with the X509TrustManager it checks servers
 * with, so callers get both from one place. create initialises a TLS SSLContext with the given key
 * managers, trust manager and randomness. create$default first substitutes what the mask marks as
 * omitted, taking the trust manager from platformTrustManager. DEFAULT refers to the same
 * Companion instance.
 */
package app.http;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * TLS for the HTTP clients: a socket factory with the trust manager that checks its server
 * certificates; by default the platform's own trust store.
 */
public final class SslSupport {
    public static final Companion Companion = new Companion(null);
    public static final Companion DEFAULT = Companion;

    /**
     * Both values come from the same create call, so the socket factory verifies with exactly this
     * trust manager.
     */
    public static final class Factory {
        public final SSLSocketFactory socketFactory;
        public final X509TrustManager trustManager;

        public Factory(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
            this.socketFactory = socketFactory;
            this.trustManager = trustManager;
        }

        public final SSLSocketFactory socketFactory() {
            return socketFactory;
        }

        public final X509TrustManager trustManager() {
            return trustManager;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        // Default-argument bridge: bit 1 takes the platform's trust manager, bits 2 and 4 no key
        // managers and the default source of randomness.
        public static Factory create$default(Companion companion, X509TrustManager trustManager, KeyManager[] keyManagers, SecureRandom random, int mask, Object marker) {
            // Example: mask 7 calls create(platformTrustManager(), null, null), the
            // platform-default setup.
            if ((mask & 1) != 0) {
                trustManager = companion.platformTrustManager();
            }
            if ((mask & 2) != 0) {
                keyManagers = null;
            }
            if ((mask & 4) != 0) {
                random = null;
            }
            return companion.create(trustManager, keyManagers, random);
        }

        public final Factory create(X509TrustManager trustManager, KeyManager[] keyManagers, SecureRandom random) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // A null key manager array offers no client certificate, and a null SecureRandom
                // lets the provider choose. Servers are checked only by the single trust manager
                // given.
                sslContext.init(keyManagers, new TrustManager[]{trustManager}, random);
                return new Factory(sslContext.getSocketFactory(), trustManager);
            } catch (Exception e) {
                // Any failure, such as no TLS provider or an init error, surfaces unchecked with
                // its cause.
                throw new IllegalStateException("TLS is not available", e);
            }
        }

        public final X509TrustManager platformTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's installed trusted
                // certificates.
                factory.init((KeyStore) null);
                for (TrustManager trustManager : factory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        return (X509TrustManager) trustManager;
                    }
                }
                throw new IllegalStateException("no X509TrustManager in the platform");
            } catch (Exception e) {
                // This also catches the exception thrown just above, so that case arrives wrapped
                // with the message "no platform trust manager" and the inner one as its cause.
                throw new IllegalStateException("no platform trust manager", e);
            }
        }
    }
}
