/*
 * Decides whether a server certificate chain is trusted by the device's CA store and was issued
 * for a given host name. The chain arrives as one concatenated byte array plus the length of each
 * certificate. checkCertificateTrust parses the chain and asks the platform trust manager to
 * validate it. It then checks the first certificate's subject alternative names through
 * matchesHost and matchesPattern. Every failure, including any exception, is logged through Log
 * and reported as false.
 */
package com.soldelin.core.sslverifier;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class Verifier
{
    private static Verifier _instance;

    /**
     * Returns one shared instance, created on the first call.
     */
    public static Verifier instance()
    {
        if (_instance == null)
            _instance = new Verifier();

        return _instance;
    }

    public boolean checkCertificateTrust(byte[] rawCerts, int[] rawCertLengths, String domain)
    {
        // An empty rawCertLengths array is not rejected here, but it leads to an exception later
        // that the catch turns into false.
        if (rawCerts == null || rawCertLengths == null || domain == null || domain.length() == 0)
        {
            Log.e("Invalid parameters passed to validation check method.");
            return false;
        }

        try
        {
            final X509Certificate[] serverCerts = new X509Certificate[rawCertLengths.length];

            CertificateFactory factory = CertificateFactory.getInstance("X.509");

            // offset walks through rawCerts in order, so the lengths must follow the certificates'
            // order. With lengths {1200, 900}, the first certificate reads bytes 0–1199 and the
            // second reads bytes 1200–2099.
            int offset = 0;
            for (int i = 0; i < serverCerts.length; i++)
            {
                int length = rawCertLengths[i];
                InputStream in = new BufferedInputStream(new ByteArrayInputStream(rawCerts, offset, length));
                offset += length;
                try
                {
                    Certificate original = factory.generateCertificate(in);
                    if (original instanceof X509Certificate)
                        Log.i("Loaded cert: " + ((X509Certificate)original).getIssuerDN());
                    else
                        Log.i("Loaded cert: " + original);

                    // A certificate that is not X.509 makes this cast throw, and the catch reports
                    // that as a failed check.
                    serverCerts[i] = (X509Certificate)original;
                }
                finally
                {
                    in.close();
                }
            }

            Log.i("Loaded certs for host: " + domain);

            // Android's CA store takes no stream or password, so both load arguments are null.
            KeyStore trustStore = KeyStore.getInstance("AndroidCAStore");
            trustStore.load(null, null);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);

            X509TrustManager trustManager = (X509TrustManager)tmf.getTrustManagers()[0];

            Log.i("Trust store has " + trustManager.getAcceptedIssuers().length + " accepted issuers");

            // Throws if the chain does not lead to an issuer in the store, so the host check below
            // runs only on a trusted chain.
            trustManager.checkServerTrusted(serverCerts, "RSA");

            // serverCerts[0] is treated as the server's own certificate, so the chain must start
            // with it.
            if (!matchesHost(serverCerts[0], domain))
            {
                Log.e("Failed SSL check for host: " + domain + ". Certificate does not match host name.");
                return false;
            }

            Log.i("Passed SSL check for host: " + domain);
            return true;
        }
        catch (Exception e)
        {
            StringBuilder sb = new StringBuilder();
            sb.append("Failed SSL check for host: ");
            sb.append(domain);
            sb.append(". Got auth exception: ");
            sb.append(e);

            Throwable cause = e.getCause();
            // Path details are appended only when the wrapped cause is a
            // CertPathValidatorException.
            if (cause != null && cause instanceof CertPathValidatorException)
            {
                CertPathValidatorException cpve = (CertPathValidatorException)cause;
                sb.append("; Additional info: ");
                AppendValidatorExceptionInfo(sb, cpve);
            }

            Log.e(sb.toString());
        }

        return false;
    }

    /**
     * Only subject alternative names are checked, so a certificate without them never matches,
     * whatever its subject.
     */
    private static boolean matchesHost(X509Certificate cert, String domain) throws CertificateParsingException
    {
        // Case and one trailing dot are ignored, so "Example.COM." compares as "example.com".
        String host = domain.toLowerCase(Locale.US);
        if (host.endsWith("."))
            host = host.substring(0, host.length() - 1);

        Collection<List<?>> altNames = cert.getSubjectAlternativeNames();
        if (altNames == null)
            return false;

        for (List<?> entry : altNames)
        {
            if (entry == null || entry.size() < 2 || !(entry.get(1) instanceof String))
                continue;

            String value = ((String)entry.get(1)).toLowerCase(Locale.US);
            // Tag 2 is a DNS name, which may be a wildcard pattern. Tag 7 is an IP address, which
            // must equal the host text exactly.
            if (Integer.valueOf(2).equals(entry.get(0)) && matchesPattern(value, host))
                return true;
            if (Integer.valueOf(7).equals(entry.get(0)) && value.equals(host))
                return true;
        }

        return false;
    }

    private static boolean matchesPattern(String pattern, String host)
    {
        if (pattern.endsWith("."))
            pattern = pattern.substring(0, pattern.length() - 1);

        // A wildcard covers exactly one leftmost label. For *.example.com, a.example.com passes
        // because its first dot is at index 1, which equals 13 − 12. a.b.example.com fails because
        // its first dot is at 1, not 3. example.com fails the length check.
        if (pattern.startsWith("*."))
        {
            String suffix = pattern.substring(1);
            return host.length() > suffix.length() && host.endsWith(suffix)
                && host.indexOf('.') == host.length() - suffix.length();
        }

        return pattern.equals(host);
    }

    /**
     * Appends the failing index, the cause, each path certificate with its position, the stack
     * trace and the message, each on new lines.
     */
    private void AppendValidatorExceptionInfo(StringBuilder sb, CertPathValidatorException exception)
    {
        List<? extends Certificate> pathCerts = exception.getCertPath().getCertificates();

        sb.append("\nErrorIndex: ");
        sb.append(exception.getIndex());

        Throwable cause = exception.getCause();
        if (cause != null)
        {
            sb.append("\n, Cause: ");
            sb.append(cause.toString());
        }

        sb.append("\nCert count: ");
        sb.append(pathCerts.size());

        for (int count = 0; count < pathCerts.size(); count++)
        {
            sb.append("\n");
            sb.append(count);
            sb.append(":");

            Certificate pathCert = pathCerts.get(count);
            if (pathCert != null)
            {
                sb.append(pathCert.toString());
            }
            else
            {
                sb.append("Cert in path was null");
            }
        }

        StackTraceElement[] st = exception.getStackTrace();
        if (st != null)
        {
            sb.append("\n, StackTrace:\n");
            for (int count = 0; count < st.length; count++)
            {
                StackTraceElement ste = st[count];
                if (ste != null)
                {
                    sb.append(ste);
                    sb.append("\n");
                }
            }
        }

        String message = exception.getMessage();
        if (message != null)
        {
            sb.append("\n, Message: ");
            sb.append(message);
        }
    }
}
