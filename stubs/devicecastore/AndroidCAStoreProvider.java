/*
 * Stand-in for the device's CA store: Android serves the "AndroidCAStore" KeyStore, which a JVM lacks.
 * The host registers this provider (Security.addProvider); the KeyStore it serves is filled, on load(null, null),
 * from the trust store named by the system property "androidcastore.path" (password "androidcastore.password"),
 * or else from the JVM's own cacerts.
 */
package devicecastore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;

/**
 * Serves a JVM trust store's certificates as the read-only AndroidCAStore KeyStore; its aliases
 * are whatever that file holds, not Android's system: and user: names.
 */
public class AndroidCAStoreProvider extends Provider {
    public AndroidCAStoreProvider() {
        super("AndroidCAStoreStandIn", "1.0", "Device CA store stand-in");
        put("KeyStore.AndroidCAStore", Spi.class.getName());
    }

    public static class Spi extends KeyStoreSpi {
        private KeyStore store;

        @Override
        public void engineLoad(InputStream stream, char[] password) throws java.io.IOException {
            String path = System.getProperty("androidcastore.path",
                    System.getProperty("java.home") + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts");
            String storePassword = System.getProperty("androidcastore.password");
            try (InputStream in = new FileInputStream(path)) {
                store = KeyStore.getInstance(KeyStore.getDefaultType());
                store.load(in, storePassword == null ? null : storePassword.toCharArray());
            } catch (java.security.GeneralSecurityException e) {
                throw new java.io.IOException(e);
            }
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            try {
                return store.getCertificate(alias);
            } catch (java.security.KeyStoreException e) {
                return null;
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            try {
                return store.aliases();
            } catch (java.security.KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return engineGetCertificate(alias) != null;
        }

        @Override
        public int engineSize() {
            try {
                return store.size();
            } catch (java.security.KeyStoreException e) {
                return 0;
            }
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return engineContainsAlias(alias);
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            try {
                return store.getCertificateAlias(cert);
            } catch (java.security.KeyStoreException e) {
                return null;
            }
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            try {
                return store.getCreationDate(alias);
            } catch (java.security.KeyStoreException e) {
                return null;
            }
        }

        // The device's CA store is read-only: it holds certificates and no keys.
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return false;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }
}
