/*
 * Gives Redis-backed tables one shared connection pool to a local server and a key-naming scheme.
 * Every query helper delegates to readQuery, which borrows a connection and returns it to the pool
 * when the lambda finishes or throws.
 */
package daldator.app.db;

import java.util.function.Function;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public abstract class RedisBase {
    private static final JedisPool sPool = new JedisPool("localhost", 6379);

    protected abstract String getKeyName();

    /**
     * Prefixes an entry with the subclass key, e.g. "Count" and "42" give "Count:42".
     */
    protected String getKeyName(String sid) {
        return getKeyName() + ":" + sid;
    }

    protected boolean createQuery(Function<Jedis, Boolean> query) {
        return readQuery(query);
    }

    protected boolean updateQuery(Function<Jedis, Boolean> query) {
        return readQuery(query);
    }

    protected boolean deleteQuery(Function<Jedis, Boolean> query) {
        return readQuery(query);
    }

    protected <T> T readQuery(Function<Jedis, T> query) {
        try (Jedis jedis = sPool.getResource()) {
            return query.apply(jedis);
        }
    }
}
