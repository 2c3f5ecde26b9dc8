package com.raldarex.gamecontest.ui.utils.encrypt;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA signing done in software (java.security): signs a parameter string with a Base64 PKCS#8
 * private key, for the H5 payment request.
 */
public class RSAWithSoftware {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    /**
     * SHA1withRSA signature of data's UTF-8 bytes, returned Base64-encoded on one line.
     *
     * @param data       the string to sign
     * @param privateKey the PKCS#8 private key, Base64-encoded (line breaks allowed)
     */
    public static String signByPrivateKey(String data, String privateKey) throws Exception {
        // DEFAULT accepts line breaks in the key text; malformed Base64 throws
        // IllegalArgumentException.
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        // Only PKCS#8 bytes are accepted; any other key encoding makes generatePrivate throw.
        PrivateKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(keySpec);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(key);
        // The charset is fixed so the signature covers the same bytes the verifier hashes.
        signature.update(data.getBytes("UTF-8"));
        // NO_WRAP keeps the signature on one line, ready for a form field.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
