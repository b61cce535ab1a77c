/*
 * Tests Verifier.checkCertificateTrust against a trust store holding one test CA, stored as a
 * PKCS12 file that AndroidCAStoreProvider finds through system properties. Each check gets DER
 * certificates joined into one byte array, an array of their lengths and a host name, and returns
 * whether the chain verifies for that host. Outcomes are also reported as UnityPlayer messages,
 * which last reads back. A success ends with an OnNativeLog message, and an unknown CA ends with
 * an OnNativeError message to SslVerifierLoggingBridge.
 */
package com.soldelin.core.sslverifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Date;

import devicecastore.AndroidCAStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class VerifierTest {
    /**
     * Key pair and self-signed certificate of the single stored CA, shared by all tests.
     */
    private static KeyPair caKeys;
    private static X509Certificate ca;

    @BeforeClass
    public static void trustStoreWithOneCa() throws Exception {
        caKeys = keys();
        // With no DNS name the certificate is a self-signed CA: issuer and subject match, it is
        // signed with its own key, and it carries critical basic constraints with cA set.
        ca = certificate("CN=Test CA", caKeys, "CN=Test CA", caKeys, null);
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("ca", ca);
        File file = File.createTempFile("castore", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "secret".toCharArray());
        }
        // Points the provider at the temporary store before the provider is registered.
        System.setProperty("androidcastore.path", file.getPath());
        System.setProperty("androidcastore.password", "secret");
        Security.addProvider(new AndroidCAStoreProvider());
    }

    @Test
    public void trustsAChainFromAStoredCaForItsDomain() throws Exception {
        byte[] leaf = certificate("CN=Test CA", caKeys, "CN=game", keys(), "*.sunrise.test").getEncoded();
        byte[] chain = concat(leaf, ca.getEncoded());
        // The lengths tell the verifier where each certificate ends in the joined bytes: leaf
        // first, then CA.
        int[] lengths = {leaf.length, ca.getEncoded().length};

        UnityPlayer.messages.clear();
        // "api.sunrise.test" is covered by the wildcard "*.sunrise.test", so the chain passes.
        assertTrue(Verifier.instance().checkCertificateTrust(chain, lengths, "api.sunrise.test"));
        assertEquals("OnNativeLog", last()[1]);
        assertFalse(Verifier.instance().checkCertificateTrust(chain, lengths, "api.other.test"));
        assertTrue(last()[2].contains("does not match host name"));
        // The wildcard covers one label only, so "a.b.sunrise.test", with two labels in its place,
        // is refused.
        assertFalse(Verifier.instance().checkCertificateTrust(chain, lengths, "a.b.sunrise.test"));
    }

    @Test
    public void refusesAChainFromAnUnknownCa() throws Exception {
        KeyPair otherCa = keys();
        byte[] leaf = certificate("CN=Other CA", otherCa, "CN=game", keys(), "api.sunrise.test").getEncoded();

        UnityPlayer.messages.clear();
        // The leaf alone, signed by a CA outside the store, cannot be chained to a stored root.
        assertFalse(Verifier.instance().checkCertificateTrust(leaf, new int[]{leaf.length}, "api.sunrise.test"));
        assertEquals("SslVerifierLoggingBridge", last()[0]);
        assertEquals("OnNativeError", last()[1]);
        assertTrue(last()[2].contains("Got auth exception"));
    }

    @Test
    public void refusesMissingInput() {
        UnityPlayer.messages.clear();
        // A null chain, or an empty chain with an empty host, is refused before any check; the
        // message text is read after the second call.
        assertFalse(Verifier.instance().checkCertificateTrust(null, new int[0], "api.sunrise.test"));
        assertFalse(Verifier.instance().checkCertificateTrust(new byte[0], new int[0], ""));
        assertEquals("Invalid parameters passed to validation check method.", last()[2]);
    }

    private static String[] last() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    private static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * Builds a certificate signed with SHA256withRSA by the issuer's private key, valid from one
     * day (86,400,000 ms) before now to 30 days after, with the current time in milliseconds as
     * its serial number. A null DNS name gives a CA; any other value gives a leaf whose subject
     * alternative name is that DNS name.
     */
    private static X509Certificate certificate(String issuer, KeyPair issuerKeys, String subject, KeyPair subjectKeys,
                                               String dnsName) throws Exception {
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer),
                BigInteger.valueOf(now), new Date(now - 86_400_000L), new Date(now + 86_400_000L * 30),
                new X500Name(subject), subjectKeys.getPublic());
        if (dnsName == null) {
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        } else {
            builder.addExtension(Extension.subjectAlternativeName, false,
                    new GeneralNames(new GeneralName(GeneralName.dNSName, dnsName)));
        }
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKeys.getPrivate())));
    }

    /**
     * Joins a and b into one new array, with a's bytes first.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
