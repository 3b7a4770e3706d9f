package daldator.app.model;

import io.vertx.core.json.JsonObject;

import daldator.app.db.RedisBase;

public class AuthTable extends RedisBase {
    private static AuthTable sInstance = new AuthTable();
    private static final String KEY_NAME = "Auth";

    public static AuthTable getInstance() {
        return sInstance;
    }

    public boolean insert(String id, String password) {
        return createQuery(
                jedis -> {
                    JsonObject value = new JsonObject();
                    value.put("sid", String.valueOf(CountTable.getInstance().next()));
                    value.put("password", password);
                    return jedis.hsetnx(KEY_NAME, id, value.encode()) == 1;
                }
        );
    }


    public boolean insert(String id, String password, String sid) {
        return createQuery(
                jedis -> {
                    JsonObject value = new JsonObject();
                    value.put("sid", sid);
                    value.put("password", password);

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
                    if(!oldPassword.equals(newUserInfo.getString("password"))) { // 기존 패스워드가 일치하지 않을 때
                        return false;
                    } else {
                        newUserInfo.put("password", newPassword);
                        return jedis.hset(KEY_NAME, id, newUserInfo.encode()) == 0;
                    }
                }
        );
    }


    @Override
    protected String getKeyName() {
        return KEY_NAME;
    }
}
