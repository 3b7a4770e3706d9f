/*
 * Hands out increasing numbers from one Redis counter through a single shared instance.
 */
package daldator.app.model;

import daldator.app.db.RedisBase;

public class CountTable extends RedisBase {
    private static CountTable sInstance = new CountTable();
    private static final String KEY_NAME = "Count";

    public static CountTable getInstance() {
        return sInstance;
    }

    /**
     * INCR is atomic on the server and treats an absent key as 0, so the first call returns 1.
     */
    public long next() {
        return readQuery(
                jedis -> jedis.incr(KEY_NAME)
        );
    }

    @Override
    protected String getKeyName() {
        return KEY_NAME;
    }
}
