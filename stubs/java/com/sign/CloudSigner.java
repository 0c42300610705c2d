/* Stand-in for the COS v4 signer (com.sign.CloudSigner, not served): builds a real multi-use upload
 * signature from its inputs. The plain text is
 *   a=<appId>&b=<bucket>&k=<secretId>&e=<expiry>&t=<now>&r=<random>&f=
 * and the signature is Base64(HMAC-SHA1(secretKey, plain) followed by plain). */
package com.sign;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CloudSigner {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final int appId;
    private final String secretId;
    private final String secretKey;
    private final String bucket;
    private final Random random = new Random();

    public CloudSigner(int appId, String secretId, String secretKey, String bucket) {
        this.appId = appId;
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.bucket = bucket;
    }

    /**
     * @param expired 过期时间，Unix 秒
     * @return 签名，出错时为 null
     */
    public String buildSignature(long expired) {
        long now = System.currentTimeMillis() / 1000L;
        int rand = random.nextInt(Integer.MAX_VALUE);
        String plain = "a=" + appId + "&b=" + bucket + "&k=" + secretId + "&e=" + expired
                + "&t=" + now + "&r=" + rand + "&f=";
        byte[] plainBytes = plain.getBytes(UTF_8);
        try {
            byte[] key = secretKey.getBytes(UTF_8);
            if (key.length == 0) {
                // HMAC pads a short key with zero bytes, so one zero byte is the same key as an
                // empty one (which SecretKeySpec refuses).
                key = new byte[]{0};
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] digest = mac.doFinal(plainBytes);
            byte[] all = new byte[digest.length + plainBytes.length];
            System.arraycopy(digest, 0, all, 0, digest.length);
            System.arraycopy(plainBytes, 0, all, digest.length, plainBytes.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
