/*
 * Stores login records in one Redis hash, with one field per user id whose value is JSON holding a
 * sid and a salted PBKDF2 password hash, and exposes a single shared instance. Each method hands a
 * lambda to an inherited query helper and returns that helper's result. Passwords are hashed with
 * a fresh random salt on write and re-derived with the stored salt on check.
 */
package daldator.app.model;

import io.vertx.core.json.JsonObject;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import daldator.app.db.RedisBase;

public class AuthTable extends RedisBase {
    private static AuthTable sInstance = new AuthTable();
    private static final String KEY_NAME = "Auth";
    /**
     * PBKDF2 iteration count, which is not saved with the hash. Changing it makes checkPassword
     * fail for values already stored with the old count, and raising it slows every hash and
     * check.
     */
    private static final int HASH_ITERATIONS = 600000;

    public static AuthTable getInstance() {
        return sInstance;
    }

    public boolean insert(String id, String password) {
        return createQuery(
                jedis -> {
                    JsonObject value = new JsonObject();
                    // The sid is drawn from CountTable before hsetnx runs, so it is requested even
                    // when the id already exists.
                    value.put("sid", String.valueOf(CountTable.getInstance().next()));
                    value.put("password", hashPassword(password));
                    // hsetnx returns 1 only when the field was new, so a duplicate id yields false
                    // and leaves the stored record untouched.
                    return jedis.hsetnx(KEY_NAME, id, value.encode()) == 1;
                }
        );
    }


    public boolean insert(String id, String password, String sid) {
        return createQuery(
                jedis -> {
                    JsonObject value = new JsonObject();
                    value.put("sid", sid);
                    value.put("password", hashPassword(password));

                    return jedis.hsetnx(KEY_NAME, id, value.encode()) == 1;
                }
        );
    }

    public JsonObject read(String id) {
        return readQuery(
                jedis -> {
                    var value = jedis.hget(KEY_NAME, id);
                    if(value == null)
                        return null;
                    return new JsonObject(value);
                }
        );

    }


    public boolean delete(String id) {
        return deleteQuery(
                jedis -> {
                    return jedis.hdel(KEY_NAME, id) == 1;
                }
        );
    }


    public boolean update(String id, String key, String newValue) {
        return createQuery(
                jedis -> {
                    var value = jedis.hget(KEY_NAME, id);
                    if (value == null)
                        return false;
                    JsonObject newUserInfo = new JsonObject(value);
                    newUserInfo.put(key, newValue);
                    // hset returns 0 when it overwrote an existing field, which is the expected
                    // case here since the record was just read.
                    return jedis.hset(KEY_NAME, id, newUserInfo.encode()) == 0;
                }
        );
    }


    
    /**
     * 유저 패스워드 정보 업데이트
     * @param id 유저 id
     * @param oldPassword 유저의 예전 password
     * @param newPassword 유저의 새로운 password
     * @return 성공 여부 리턴
     */
    public boolean updatePassword(String id, String oldPassword, String newPassword) {
        return createQuery(
                jedis -> {
                    if(oldPassword == null || newPassword == null)
                        return false;

                    var value = jedis.hget(KEY_NAME, id);
                    if (value == null)
                        return false;
                    JsonObject newUserInfo = new JsonObject(value);
                    if(!checkPassword(oldPassword, newUserInfo.getString("password"))) { // 기존 패스워드가 일치하지 않을 때
                        return false;
                    } else {
                        newUserInfo.put("password", hashPassword(newPassword));
                        return jedis.hset(KEY_NAME, id, newUserInfo.encode()) == 0;
                    }
                }
        );
    }


    /**
     * password가 저장된 "salt:hash" 값과 맞는지 확인
     */
    public static boolean checkPassword(String password, String stored) {
        if (stored == null)
            return false;
        // The salt is the Base64 text before the first colon; a stored value without a colon makes
        // indexOf return -1 and substring throw.
        byte[] salt = Base64.getDecoder().decode(stored.substring(0, stored.indexOf(':')));
        // Both sides are full "salt:hash" strings with the same salt prefix, compared in constant
        // time, so only the derived hash can differ.
        return MessageDigest.isEqual(hashPassword(password, salt).getBytes(), stored.getBytes());
    }

    private static String hashPassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return hashPassword(password, salt);
    }

    private static String hashPassword(String password, byte[] salt) {
        try {
            var spec = new PBEKeySpec(password.toCharArray(), salt, HASH_ITERATIONS, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            // A 16-byte salt encodes to 24 Base64 characters and the 256-bit (32-byte) key to 44,
            // giving a 69-character stored value.
            return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(hash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected String getKeyName() {
        return KEY_NAME;
    }
}
