/*
 * Builds short-lived admin tokens by signing an expiry time with HMAC-SHA256, keyed on the site
 * password of a ConfigStore, so only code holding the same store's password can produce or check a
 * matching signature.
 */
package com.esri.arcgis.discovery.admin.util;

import com.esri.arcgis.discovery.admin.store.ConfigStore;
import com.esri.arcgis.discovery.util.Args;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Tokens with which one admin of the site calls another. */
public final class AdminTokenUtil {
    /** The referer the admin sends with its own calls. */
    public static final String ADMIN_REFERER = "admin";

    private static final String HMAC_ALGORITHM = "HmacSHA256";
    /**
     * Five minutes: 5 × 60 × 1000 = 300000 ms.
     */
    private static final long TOKEN_LIFETIME_MILLIS = 5L * 60L * 1000L;

    private AdminTokenUtil() {
    }

    /** A token "expiry.signature": the expiry time in millis and its HMAC-SHA256 with the site password, in Base64. */
    public static String generateAdminToken(ConfigStore configStore) throws GeneralSecurityException {
        Args.checkForNull("configStore", configStore);
        // Example: at a current time of 1000 ms, the expiry string is "301000".
        String expiry = Long.toString(System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
        Mac mac = Mac.getInstance(HMAC_ALGORITHM);
        // The key is the UTF-8 bytes of the Base64 password text itself, not the decoded random
        // bytes, so a verifier must key its HMAC the same way.
        byte[] key = configStore.getSitePassword().getBytes(StandardCharsets.UTF_8);
        mac.init(new SecretKeySpec(key, HMAC_ALGORITHM));
        byte[] signature = mac.doFinal(expiry.getBytes(StandardCharsets.UTF_8));
        // URL-safe Base64 without padding turns the 32-byte HMAC into 43 characters, so the token
        // can go in a URL as it is; only the expiry is signed.
        return expiry + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(signature);
    }
}
