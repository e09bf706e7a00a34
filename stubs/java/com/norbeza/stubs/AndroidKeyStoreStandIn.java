/*
 * Stands in for Android's "AndroidKeyStore" security provider, which the JVM host lacks and which
 * KeystoreCipher (secure strings) needs: an RSA KeyPairGenerator that keeps the pair under the alias of its
 * KeyPairGeneratorSpec, and a KeyStore that hands the pair back as a PrivateKeyEntry. Keys live in memory.
 */
package com.norbeza.stubs;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class AndroidKeyStoreStandIn extends Provider {
    private static final String NAME = "AndroidKeyStore";
    private final Map<String, KeyPair> pairs = new HashMap<>();

    /** Registers the provider once per JVM; like a device keystore, its keys outlive app restarts. */
    public static void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }

    private AndroidKeyStoreStandIn() {
        super(NAME, "1.0", "in-memory stand-in for AndroidKeyStore");
        putService(new Service(this, "KeyPairGenerator", "RSA", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Generator();
            }
        });
        putService(new Service(this, "KeyStore", NAME, Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
    }

    private final class Generator extends KeyPairGeneratorSpi {
        private String alias;

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            try {
                // android.security.KeyPairGeneratorSpec, read by name so no sandbox class is held here
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

        /**
         * This accepts the call and does nothing, so no alias is set. AndroidKeyStore instead
         * throws IllegalArgumentException when it is initialized without a parameter spec.
         */
        @Override
        public void initialize(int keysize, SecureRandom random) {
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator jdk = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                // The key is always 2048-bit RSA, and the spec's key size is never read;
                // AndroidKeyStore generates the size that the KeyPairGeneratorSpec asks for.
                jdk.initialize(2048);
                KeyPair pair = jdk.generateKeyPair();
                pairs.put(alias, pair);
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class KeyCertificate extends Certificate {
        private final PublicKey key;

        KeyCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        /**
         * This gives the public key's encoding, whereas AndroidKeyStore gives a self-signed X.509
         * certificate whose encoding is a full certificate.
         */
        @Override public byte[] getEncoded() { return key.getEncoded(); }
        /**
         * Both verify methods accept anything, while verifying a real certificate checks its
         * signature.
         */
        @Override public void verify(PublicKey key) { }
        @Override public void verify(PublicKey key, String sigProvider) { }
        @Override public String toString() { return "certificate for " + key; }
        @Override public PublicKey getPublicKey() { return key; }
    }

    private final class Store extends KeyStoreSpi {
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            KeyPair pair = pairs.get(alias);
            return pair == null ? null
                    : new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[] {new KeyCertificate(pair.getPublic())});
        }

        @Override public Key engineGetKey(String alias, char[] password) {
            KeyPair pair = pairs.get(alias);
            return pair == null ? null : pair.getPrivate();
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Certificate c = engineGetCertificate(alias);
            return c == null ? null : new Certificate[] {c};
        }
        @Override public Certificate engineGetCertificate(String alias) {
            KeyPair pair = pairs.get(alias);
            return pair == null ? null : new KeyCertificate(pair.getPublic());
        }
        /**
         * This is always null, whereas AndroidKeyStore reports when the entry was created.
         */
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { pairs.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(pairs.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return pairs.containsKey(alias); }
        @Override public int engineSize() { return pairs.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return pairs.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
