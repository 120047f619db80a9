// Stand-in for the game's native side (its C++ library is not rebuilt): a Robolectric shadow, registered in
// robolectric.properties, for SQwanPlatform's native methods. It records what the platform tells the game.
package com.selnoren.funm.game;

import com.selnoren.funm.platform.SQwanPlatform;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

@Implements(SQwanPlatform.class)
public class ShadowSQwanPlatform {

    public static int initNotices;
    /** Each loginedBack: uid, channel, platform, account. */
    public static final List<List<String>> logins = new ArrayList<>();

    @Implementation
    protected static void noticePlatInitSucc() {
        initNotices++;
    }

    @Implementation
    protected static void loginedBack(String uid, String channel, String platform, String account) {
        logins.add(List.of(uid, channel, platform, account));
    }

    /** Lowercase hex MD5 of the first length characters of str, in UTF-8. */
    @Implementation
    public static String CMD5(String str, int length) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.substring(0, length).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
