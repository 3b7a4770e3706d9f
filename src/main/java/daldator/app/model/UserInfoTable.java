/*
 * Keeps per-user data in a separate Redis hash for each sid, named by getKeyName(sid), with fields
 * holding plain strings or encoded JSON. Inserts never overwrite an existing field and updates do.
 * Reads return either one field or the whole hash as a JsonObject.
 */
package daldator.app.model;

import io.vertx.core.json.JsonObject;

import java.util.HashMap;

import daldator.app.db.RedisBase;

public class UserInfoTable extends RedisBase {
    private static UserInfoTable sInstance = new UserInfoTable();
    private static final String KEY_NAME = "UserInfo";

    public static UserInfoTable getInstance() {
        return sInstance;
    }


    public boolean insert(String sid, String field,  String value) {
        return createQuery(
                jedis -> {
                    if(value == null)
                        return false;

                    // hsetnx gives 1 only for a new field, so an existing field makes insert
                    // return false without changing it.
                    return jedis.hsetnx(getKeyName(sid), field, value) == 1;
                }
        );
    }


    public boolean insert(String sid, String field, JsonObject value) {
        return createQuery(
                jedis -> {
                    if(value == null)
                        return false;

                    return jedis.hsetnx(getKeyName(sid), field, value.encode()) == 1;
                }
        );
    }

    public boolean update(String sid, String field, String newValue) {
        return updateQuery(
                jedis -> {
                    if(newValue == null)
                        return false;
                    jedis.hset(getKeyName(sid), field, newValue);
                    return true;
                }
        );
    }

    public boolean update(String sid, String field, JsonObject newObject) {
        return updateQuery(
                jedis -> {
                    if(newObject == null)
                        return false;

                    var value = jedis.hget(getKeyName(sid), field);
                    // Reads the stored JSON and merges the new object over it at the top level;
                    // for example, stored {"a":1,"b":2} with {"b":3} becomes {"a":1,"b":3}.
                    JsonObject mergeObject = new JsonObject(value);
                    mergeObject.mergeIn(newObject);
                    jedis.hset(getKeyName(sid), field, mergeObject.encode());

                    return true;

                }
        );
    }

    public JsonObject read(String sid) {
        return readQuery(
                jedis -> {
                    var vals = jedis.hgetAll(getKeyName(sid));
                    // Every field value comes back as a string, including JSON ones; a sid with no
                    // hash yields an empty object.
                    return new JsonObject(new HashMap<>(vals));

                }
        );
    }

    public String read(String sid, String field) {
        return readQuery(
                jedis -> jedis.hget(getKeyName(sid), field)
        );
    }


    public boolean delete(String sid) {
        return deleteQuery(
                jedis ->jedis.del(getKeyName(sid)) == 1
        );
    }

    public boolean delete(String sid, String field) {
        return deleteQuery(
                jedis ->jedis.hdel(getKeyName(sid), field) == 1
        );
    }

    @Override
    protected String getKeyName() {
        return KEY_NAME;
    }
}
