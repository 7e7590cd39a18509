/*
 * Checks SHA256withRSA signatures on Base64 payloads and manages the certificates behind them.
 * verifyConfigSignature is the main path: it checks the whole payload against the embedded primary
 * certificate with a salted deployment key, then splits the payload and checks its JSON part
 * against a device certificate. That device certificate comes from config preferences and falls
 * back to an embedded one. A second stored certificate, the upload certificate, becomes the only
 * trust anchor of the socket factory built by createSocketFactory. Every certificate string is
 * parsed as Base64 DER X.509 through parseCertificate.
 */
package com.pritavex.core.sdk.framework;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

class CertificateVerifier
{
    private static final String LOG_TAG = CertificateVerifier.class.getSimpleName();
    /**
     * Base64 DER X.509 certificate whose public key checks deployment signatures in
     * verifyDeploymentSignature.
     */
    private static final String primaryCertificate = "MIIGSzCCBTOgAwIBAgIQJlabZnMWT4LDBViSKelwYzANBgkqhkiG9w0BAQsFADCBlzELMAkGA1UEBhMCR0IxGzAZBgNVBAgTEkdyZWF0ZXIgTWFuY2hlc3RlcjEQMA4GA1UEBxMHU2FsZm9yZDEaMBgGA1UEChMRQ09NT0RPIENBIExpbWl0ZWQxPTA7BgNVBAMTNENPTU9ETyBSU0EgQ2xpZW50IEF1dGhlbnRpY2F0aW9uIGFuZCBTZWN1cmUgRW1haWwgQ0EwHhcNMTgwNDE3MDAwMDAwWhcNMjEwNDE2MjM1OTU5WjCCAUAxCzAJBgNVBAYTAkNBMRAwDgYDVQQREwdWOFYgM1cyMRkwFwYDVQQIExBCcml0aXNoIENvbHVtYmlhMREwDwYDVQQHEwhWaWN0b3JpYTEeMBwGA1UECRMVMTEyNCBWYW5jb3V2ZXIgU3RyZWV0MSEwHwYDVQQKExhUdXRlbGEgVGVjaG5vbG9naWVzIEx0ZC4xPjA8BgNVBAsTNUlzc3VlZCB0aHJvdWdoIFR1dGVsYSBUZWNobm9sb2dpZXMgTHRkLiBFLVBLSSBNYW5hZ2VyMR8wHQYDVQQLExZDb3Jwb3JhdGUgU2VjdXJlIEVtYWlsMRcwFQYDVQQDEw5UdXRlbGEgU2lnbmluZzE0MDIGCSqGSIb3DQEJARYldHV0ZWxhK3NpZ25pbmdAdHV0ZWxhdGVjaG5vbG9naWVzLmNvbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAKoJKZVDOKxwTm6/6rbohlDcr2t5njWixl6I6TGWYANXZsj5/ymC+13+6lwfWznV8BokRHO4sx7rrfxEGenNJpMkH1J2xbuKqoX3FxSiR4cWHM3/LHTU+JaPxGAE2yeReU6TJZkSkcNDhlzDZWIYYFDou3laIJEvBVJikZop11fCaTeplQ7I1ArYuE97c2iOo14PIkGm22OUO+tHDsz/21Om10xwDf41C/93mWFtkwVI9Dl/AtcRuF76N4zf5t5QTfmkBHB+YFW07LEQqTlRqZPk0MgVRWwNZhesaWuREdvq4ly5O/1bK9cDuaVdgDpMQtESDdEsEYxx7Y4VPj8RrFECAwEAAaOCAeUwggHhMB8GA1UdIwQYMBaAFIKvbIz4xf6WYXzoHz0rcUhexIvAMB0GA1UdDgQWBBT5CDtqhG/3iuHtQm/ZKNBcRaQvxjAOBgNVHQ8BAf8EBAMCBaAwDAYDVR0TAQH/BAIwADAdBgNVHSUEFjAUBggrBgEFBQcDBAYIKwYBBQUHAwIwRgYDVR0gBD8wPTA7BgwrBgEEAbIxAQIBAwUwKzApBggrBgEFBQcCARYdaHR0cHM6Ly9zZWN1cmUuY29tb2RvLm5ldC9DUFMwWgYDVR0fBFMwUTBPoE2gS4ZJaHR0cDovL2NybC5jb21vZG9jYS5jb20vQ09NT0RPUlNBQ2xpZW50QXV0aGVudGljYXRpb25hbmRTZWN1cmVFbWFpbENBLmNybDCBiwYIKwYBBQUHAQEEfzB9MFUGCCsGAQUFBzAChklodHRwOi8vY3J0LmNvbW9kb2NhLmNvbS9DT01PRE9SU0FDbGllbnRBdXRoZW50aWNhdGlvbmFuZFNlY3VyZUVtYWlsQ0EuY3J0MCQGCCsGAQUFBzABhhhodHRwOi8vb2NzcC5jb21vZG9jYS5jb20wMAYDVR0RBCkwJ4EldHV0ZWxhK3NpZ25pbmdAdHV0ZWxhdGVjaG5vbG9naWVzLmNvbTANBgkqhkiG9w0BAQsFAAOCAQEAUh851aD2zhbLCdRpOy8f9xYn8K0fJBOuThjGp5DzucKOnhOxT1Sp05eZiddPRmRfr9jKlkaCWDPUV/bSF47gbwkSzsYzvMuNx6B4L6eWouhEXVW6n/VoeguvnYnc4rJ3UTiGPXiDtFpFKQ5vESFwRpGvOF1tWk/A0sejXx02EZd5EjugTas8hJKVbsFUoeAZgNDG2/GRwAcFYl05uqfrd29KA6+O72ZLWD3cXpcyFdt8f83V2nca8MmCfX3jJHiz5Ip7J0jzmQqx0ZoSriqAGhZbpBUYqCzWKFjvego4ONNwV3LS15zB1R/YoADtSprc1t9Vjjs7VLAs0Hv6TeqQlQ==";
    /**
     * Base64 DER X.509 certificate used by loadDevicePublicKey when no certificate is stored under
     * certificatePrefKey or the stored value is empty.
     */
    private static final String fallbackCertificate = "MIIGVzCCBT+gAwIBAgIRALwxb8E9ar39MR6JCKgML/gwDQYJKoZIhvcNAQELBQAwgZcxCzAJBgNVBAYTAkdCMRswGQYDVQQIExJHcmVhdGVyIE1hbmNoZXN0ZXIxEDAOBgNVBAcTB1NhbGZvcmQxGjAYBgNVBAoTEUNPTU9ETyBDQSBMaW1pdGVkMT0wOwYDVQQDEzRDT01PRE8gUlNBIENsaWVudCBBdXRoZW50aWNhdGlvbiBhbmQgU2VjdXJlIEVtYWlsIENBMB4XDTE4MDQxNzAwMDAwMFoXDTIxMDQxNjIzNTk1OVowggFIMQswCQYDVQQGEwJDQTEQMA4GA1UEERMHVjhWIDNXMjEZMBcGA1UECBMQQnJpdGlzaCBDb2x1bWJpYTERMA8GA1UEBxMIVmljdG9yaWExHjAcBgNVBAkTFTExMjQgVmFuY291dmVyIFN0cmVldDEhMB8GA1UEChMYVHV0ZWxhIFRlY2hub2xvZ2llcyBMdGQuMT4wPAYDVQQLEzVJc3N1ZWQgdGhyb3VnaCBUdXRlbGEgVGVjaG5vbG9naWVzIEx0ZC4gRS1QS0kgTWFuYWdlcjEfMB0GA1UECxMWQ29ycG9yYXRlIFNlY3VyZSBFbWFpbDEcMBoGA1UEAxMTVHV0ZWxhIFRlY2hub2xvZ2llczE3MDUGCSqGSIb3DQEJARYodHV0ZWxhK2NlcnQyMDE4XzFAdHV0ZWxhdGVjaG5vbG9naWVzLmNvbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBANvh2MKGv5RYaU5tdkMwPmj5Of0KDFRW8xYgbNhEBeTJAOmm+jpZvdvoq6iUi+lgJIGTFzfQlf443qsXcStW0Oayrn2F9eYdu/jU+c2zO11Rlg8qDmvHPXieHhcggVlQxSIJEZAAFNAFIvov960ygksRTBL5M9uHHQUpTrcaQlqX0JxnWxiexzt0HHaORu4cl//r6v8MzpLzZWOTfEOEKG1BTXDu70uYAm8byvtzuIFbU35sBX4iQKYXdAl0TsjdBQJPHZMoJBmZiekYv+0AoEsTVyPx4XsWwKWlWeMtquKeG36kOLBCLJ9fpTybIkmrNMYCsfuB6D5IapKXYahmKwcCAwEAAaOCAegwggHkMB8GA1UdIwQYMBaAFIKvbIz4xf6WYXzoHz0rcUhexIvAMB0GA1UdDgQWBBRyEYcAh67cu7cIV/mKDdDsi3+ndTAOBgNVHQ8BAf8EBAMCBaAwDAYDVR0TAQH/BAIwADAdBgNVHSUEFjAUBggrBgEFBQcDBAYIKwYBBQUHAwIwRgYDVR0gBD8wPTA7BgwrBgEEAbIxAQIBAwUwKzApBggrBgEFBQcCARYdaHR0cHM6Ly9zZWN1cmUuY29tb2RvLm5ldC9DUFMwWgYDVR0fBFMwUTBPoE2gS4ZJaHR0cDovL2NybC5jb21vZG9jYS5jb20vQ09NT0RPUlNBQ2xpZW50QXV0aGVudGljYXRpb25hbmRTZWN1cmVFbWFpbENBLmNybDCBiwYIKwYBBQUHAQEEfzB9MFUGCCsGAQUFBzAChklodHRwOi8vY3J0LmNvbW9kb2NhLmNvbS9DT01PRE9SU0FDbGllbnRBdXRoZW50aWNhdGlvbmFuZFNlY3VyZUVtYWlsQ0EuY3J0MCQGCCsGAQUFBzABhhhodHRwOi8vb2NzcC5jb21vZG9jYS5jb20wMwYDVR0RBCwwKoEodHV0ZWxhK2NlcnQyMDE4XzFAdHV0ZWxhdGVjaG5vbG9naWVzLmNvbTANBgkqhkiG9w0BAQsFAAOCAQEALrVijCQepUq1vZYjASPJUsmsECq78deA5y16bfTUkipH2ZZ2xaJOV9mRv0J+itGGHf+83/uz/D5Jx61MARz6tT+cc/zzwg2SpnXY5rmNY3x6jdenJEcCES2rM51teq0vUmp7BwuuviMit+9u8C+fZFKJ3dYH65/26mAaYVc0n91f3XCcRGE1faCGMBBcYDgHsJKWkWzSWaPEMtP17TFmDMnyRpAung7uUwshbHMPzo70EB0+luJvb3O+uBzKI5SnMGMvREHfU8759BXzt7nvSQFg5+L8XDrTCUwet5evyjrEprnHHAQceKpGitM1s3pgnTMp8FifBKZgtvPFviup6w==";
    /**
     * Preference key, in the config-named preferences, holding the device certificate written by
     * storeCertificate.
     */
    private static final String certificatePrefKey = "com.pritavex.c1o.GetCertificate";
    /**
     * Appended to the deployment key before signing input is built, so "abc" is signed as "abc_5".
     */
    static final String deploymentKeySuffix = "_5";


    /**
     * Verifies configData against the Base64 signature using the stored device certificate, or the
     * fallback. If the key cannot be parsed it is null, and verification then fails inside
     * verifyRsaSignature and returns false.
     */
    private static boolean verifyWithDeviceCertificate(Context context, String configData, String signature) throws TUException
    {
        PublicKey publicKey = loadDevicePublicKey(context);
        if (configData == null || signature == null)
        {
            throw new TUException("Device has failed security check");
        }
        return verifyPayload(configData, signature, publicKey);
    }

    /**
     * Verifies a signature over the bytes deploymentKey, then decoded salt, then data, using the
     * primary certificate's key. Any null argument, including a key that failed to parse, is
     * thrown as TUException rather than returned as false.
     */
    static boolean verifyDeploymentSignature(String data, String deploymentKey, String salt, String signature) throws TUException
    {
        final PublicKey publicKey = certificateToPublicKey(primaryCertificate);
        if (deploymentKey == null || data == null || publicKey == null || salt == null || signature == null)
        {
            throw new TUException("Device has failed security check");
        }

        // The salt uses the URL-safe Base64 alphabet while the signature uses the default one.
        // This decode runs outside the try, so a malformed salt propagates to the caller instead
        // of returning false.
        byte[] decodedSalt = android.util.Base64.decode(salt, android.util.Base64.URL_SAFE);

        // Only a capacity hint: string lengths are char counts and the stream grows as needed.
        ByteArrayOutputStream output = new ByteArrayOutputStream(deploymentKey.length() + decodedSalt.length + data.length());

        try {
            // Concatenation order is part of the signed message; changing it makes every existing
            // signature fail.
            output.write(deploymentKey.getBytes("UTF-8"));
            output.write(decodedSalt);
            output.write(data.getBytes("UTF-8"));

            return verifyBytesWithKey(output.toByteArray(), signature, publicKey);
        }
        catch (Exception e)
        {
            Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, e.getMessage(), e);
            return false;
        }
    }

    /**
     * Signs over the UTF-8 bytes of data alone. Any exception is logged and reported as false.
     */
    private static boolean verifyPayload(String data, String signature, PublicKey publicKey) throws TUException
    {
        try
        {
            return verifyBytesWithKey(data.getBytes("UTF-8"), signature, publicKey);
        }
        catch (Exception e)
        {
            Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, e.getMessage(), e);
            return false;
        }
    }

    private static boolean verifyBytesWithKey(byte[] data, String signature, PublicKey publicKey) throws TUException
    {
        // Signature text is decoded with the default Base64 alphabet; a malformed string throws
        // IllegalArgumentException, which callers catch and turn into false.
        return verifyRsaSignature(data, publicKey, android.util.Base64.decode(signature, android.util.Base64.DEFAULT));
    }


    /**
     * Returns true only when the signature matches. Any provider, key or format failure, such as a
     * null key, is logged and yields false.
     */
    private static boolean verifyRsaSignature(byte[] data, PublicKey publicKey, byte[] sig)
    {
        try
        {
            Signature sg = Signature.getInstance("SHA256withRSA");
            sg.initVerify(publicKey);
            sg.update(data);
            return sg.verify(sig);
        } catch (Exception e)
        {
            Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "Error verify signature.2", e);
        }
        return false;
    }

    /**
     * Both checks must pass, in order: the deployment signature covers the full payload, trailing
     * second signature included, before the payload is split.
     */
    static boolean verifyConfigSignature(Context context, String deploymentKey, String data, String salt, String signature) throws TUException
    {
        // Example: deploymentKey "abc" is checked as "abc_5".
        if (!verifyDeploymentSignature(data, deploymentKey + deploymentKeySuffix, salt, signature))
        {
            return false;
        }

        // The JSON config ends at its last '}'; the rest is a second signature checked with the device certificate.
        int index = data.lastIndexOf("}") + 1;

        // Example: data "{\"a\":1}XYZ" gives index 7, settingsJson "{\"a\":1}" and samplingJson
        // "XYZ". With no '}', index is 0, settingsJson is empty and the whole string is treated as
        // the signature.
        String settingsJson = data.substring(0, index);
        String samplingJson = data.substring(index, data.length());

        // samplingJson is passed as the Base64 signature over settingsJson.
        return verifyWithDeviceCertificate(context, settingsJson, samplingJson);
    }

    /**
     * No validity-date check happens here; dates are checked only when a certificate is stored.
     */
    private static PublicKey loadDevicePublicKey(Context context)
    {

        String clientCertificate = PreferenceUtils.getPref(context, PreferenceUtils.getConfigPrefsName(context), certificatePrefKey);
        if (clientCertificate != null && !clientCertificate.isEmpty())
        {
            return certificateToPublicKey(clientCertificate);
        }
        else
        {
            return certificateToPublicKey(fallbackCertificate);
        }

    }

    /**
     * Any parse or decode failure, including TUException from base64ToStream, becomes null, so
     * callers must handle a missing key.
     */
    private static PublicKey certificateToPublicKey(String certificate)
    {
        try
        {
            return parseCertificate(certificate).getPublicKey();
        }
        catch (Exception e)
        {
            return null;
        }

    }

    /**
     * Null removes the stored device certificate, so later checks use fallbackCertificate.
     * Otherwise the certificate is parsed and date-checked against the current time before it is
     * saved.
     */
    static void storeCertificate(Context context, String certificate) throws TUException
    {

        if (certificate == null)
        {
            clearCertificate(context);
            return;
        }

        try
        {
            X509Certificate cert = parseCertificate(certificate);
            // Throws the expired or not-yet-valid exceptions mapped below; those subclasses must
            // be caught before CertificateException or they would be handled as a format error.
            cert.checkValidity();
            PreferenceUtils.savePref(context, PreferenceUtils.getConfigPrefsName(context), certificatePrefKey, certificate);

        }
        catch (java.security.cert.CertificateExpiredException e)
        {
            throw new TUException("The Certificate provided has already expired. Please check the validity of the provided certificate");
        }
        catch (java.security.cert.CertificateNotYetValidException e)
        {
            throw new TUException("The Certificate provided is not valid yet.");
        }
        catch (java.security.cert.CertificateException e)
        {
            throw new TUException("The Certificate provided is not a valid Base64 encoded certificate.");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    private static void clearCertificate(Context context)
    {
        PreferenceUtils.removePref(context, PreferenceUtils.getConfigPrefsName(context), certificatePrefKey);
    }

    /**
     * Preference key for the upload certificate, read and written through the two-argument getPref
     * and setPref.
     */
    private static String nonTutelaCertificateKey = "GetNonTutelaUploadCertificate";

    /**
     * Returns the stored upload certificate, or null when it is absent or empty.
     */
    static String getUploadCertificate(Context context)
    {
        String uploadCert = PreferenceUtils.getPref(context, nonTutelaCertificateKey);

        if (uploadCert != null && !uploadCert.isEmpty())
        {
            return uploadCert;
        }

        return null;
    }

    private static void clearUploadCertificate(Context context)
    {
        // Removes the key from the config-named preferences via the three-argument removePref.
        PreferenceUtils.removePref(context, PreferenceUtils.getConfigPrefsName(context), nonTutelaCertificateKey);
    }

    /**
     * Same null-clears and validate-then-save rules as storeCertificate, but for the upload
     * certificate.
     */
    static void storeUploadCertificate(Context context, String certificate) throws TUException
    {
        if (certificate == null)
        {
            clearUploadCertificate(context);
            return;
        }

        try
        {
            X509Certificate cert = parseCertificate(certificate);
            cert.checkValidity();

            // Saved only after parsing and checkValidity succeed.
            PreferenceUtils.setPref(context, nonTutelaCertificateKey, String.valueOf(certificate));
        }
        catch (java.security.cert.CertificateExpiredException e)
        {
            throw new TUException("The Certificate provided has already expired. Please check the validity of the provided certificate");
        }
        catch (java.security.cert.CertificateNotYetValidException e)
        {
            throw new TUException("The Certificate provided is not valid yet.");
        }
        catch (java.security.cert.CertificateException e)
        {
            throw new TUException("The Certificate provided is not a valid Base64 encoded certificate.");
        }
        catch (TUException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Throws CertificateException for bytes that are not a valid X.509 certificate, and
     * TUException when the Base64 text itself cannot be decoded.
     */
    private static X509Certificate parseCertificate(String certificateString) throws CertificateException, TUException
    {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        return (X509Certificate) factory.generateCertificate(base64ToStream(certificateString));
    }

    private static InputStream base64ToStream(String certificate) throws TUException
    {
        try
        {
            // Decode failures, including a null string, are wrapped in TUException with a fixed
            // message.
            byte[] decoded = android.util.Base64.decode(certificate, android.util.Base64.DEFAULT);
            return new ByteArrayInputStream(decoded);
        }
        catch (Exception e)
        {
            throw new TUException("The Certificate provided failed during Base64 decode.");
        }
    }

    /**
     * Builds a TLS socket factory that trusts only the stored upload certificate. With no
     * certificate stored, the null reaches base64ToStream and surfaces as TUException.
     */
    static SSLSocketFactory createSocketFactory(Context context) throws Exception
    {
        X509Certificate serverCert = parseCertificate(CertificateVerifier.getUploadCertificate(context));

        // An in-memory BKS store, initialised empty by load(null, null) before any entry can be
        // added.
        KeyStore trusted = KeyStore.getInstance("BKS");
        trusted.load(null, null);
        // The single entry under alias "nat" becomes the only trust anchor for the trust managers
        // built from this store.
        trusted.setCertificateEntry("nat", serverCert);

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // No key managers are passed, so no client certificate is offered; the null random source
        // selects the default one.
        sslContext.init(null, tmf.getTrustManagers(), null);

        return sslContext.getSocketFactory();
    }

}
