/*
 * Tests the Redis-backed tables directly: AuthTable credentials and sids, SessionIdTable lookups
 * and deletion, and UserInfoTable per-field storage. Each test instance draws its own random id,
 * so records from other runs do not interfere.
 */
package daldator.app.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.vertx.core.json.JsonObject;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class TablesTest {
    private final String id = "table-" + UUID.randomUUID();

    @Test
    void authTable() {
        AuthTable auth = AuthTable.getInstance();
        assertTrue(auth.insert(id, "pw1"));
        // The stored password must differ from the plain text, and a second account must get a
        // different sid.
        assertNotEquals("pw1", auth.read(id).getString("password"));
        assertTrue(auth.insert(id + "-2", "pw1"));
        assertNotEquals(auth.read(id).getString("sid"), auth.read(id + "-2").getString("sid"));
        assertFalse(auth.insert(id, "pw2"));

        // A password change needs the current password; checkPassword then matches the new plain
        // text against the stored value.
        assertFalse(auth.updatePassword(id, "wrong", "pw3"));
        assertTrue(auth.updatePassword(id, "pw1", "pw3"));
        assertTrue(AuthTable.checkPassword("pw3", auth.read(id).getString("password")));
    }

    @Test
    void sessionIdTable() {
        SessionIdTable sessions = SessionIdTable.getInstance();
        sessions.insert(id, "7");
        assertEquals(new JsonObject().put("sid", "7").put("sessionId", id), sessions.read(id));

        assertTrue(sessions.delete(id));
        assertNull(sessions.read(id));
    }

    @Test
    void userInfoTable() {
        UserInfoTable info = UserInfoTable.getInstance();
        assertTrue(info.insert(id, "name", "alice"));
        assertFalse(info.insert(id, "name", "bob"));

        info.insert(id, "profile", new JsonObject().put("a", 1));
        // update is expected to merge into the stored object, so {a:1} updated with {b:2} reads
        // back as {a:1,b:2}.
        info.update(id, "profile", new JsonObject().put("b", 2));
        assertEquals(new JsonObject().put("a", 1).put("b", 2), new JsonObject(info.read(id, "profile")));

        assertTrue(info.delete(id, "name"));
        // Reading the whole id returns every remaining field; deleting name leaves only profile.
        assertEquals(new JsonObject().put("profile", info.read(id, "profile")), info.read(id));
        info.delete(id);
    }
}
