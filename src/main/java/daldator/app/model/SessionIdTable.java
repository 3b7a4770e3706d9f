/*
 * Maps session ids to the sid they belong to, keeping one Redis hash with a JSON value per session
 * id and exposing a single shared instance.
 */
package daldator.app.model;

import io.vertx.core.json.JsonObject;

import daldator.app.db.RedisBase;

public class SessionIdTable extends RedisBase {
    private static SessionIdTable sInstance = new SessionIdTable();
    private static final String KEY_NAME = "SessionId";

    public static SessionIdTable getInstance() {
        return sInstance;
    }

    public boolean insert(String sessionId, String sid) {
        return createQuery(
                jedis -> {
                    JsonObject value = new JsonObject();
                    value.put("sid", sid);
                    // hset overwrites any existing entry for the session id, so insert always
                    // reports true.
                    jedis.hset(KEY_NAME, sessionId, value.encode());
                    return true;
                }
        );
    }

    public JsonObject read(String sessionId) {
        return readQuery(
                jedis -> {
                    String value = jedis.hget(KEY_NAME, sessionId);

                    if(value == null)
                        return null;

                    JsonObject session = new JsonObject(value);
                    // The session id is the hash field, not part of the stored JSON, so it is
                    // added back for callers.
                    session.put("sessionId", sessionId);

                    return session;
                }
        );

    }

    public boolean delete(String sessionId) {
        return deleteQuery(
                jedis -> {
                    // True only when a field was actually removed.
                    return jedis.hdel(KEY_NAME, sessionId) == 1;
                }
        );
    }


    @Override
    protected String getKeyName() {
        return KEY_NAME;
    }
}
