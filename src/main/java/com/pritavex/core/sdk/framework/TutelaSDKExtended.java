/*
 * Both protected static helpers hand a Context and a certificate string to CertificateVerifier,
 * one to storeCertificate and the other to storeUploadCertificate, rethrowing any TUException.
 */
package com.pritavex.core.sdk.framework;

import android.content.Context;

/**
 * Extended methods for controlling the Tutela SDK externally.
 */
public class TutelaSDKExtended {

    protected static void verifyDSCUsingCertificate(Context context, String certificate) throws TUException {
        CertificateVerifier.storeCertificate(context, certificate);
    }

    protected static void uploadUsingCertificate(Context context, String certificate) throws TUException {
        CertificateVerifier.storeUploadCertificate(context, certificate);
    }

}
