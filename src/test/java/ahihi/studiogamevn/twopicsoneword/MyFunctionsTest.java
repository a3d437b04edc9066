/*
 * Checks MyFunctions against a GameServer started on port 8765. The link call must return the
 * store link and flag the server was started with. Repeated user updates must keep one entry per
 * id, and the board must list players by level.
 */
package ahihi.studiogamevn.twopicsoneword;

import static org.junit.Assert.assertEquals;

import ahihi.studiogamevn.Jsonhelperquiz.MyFunctions;

import gameserver.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class MyFunctionsTest extends GameTestBase {

    private GameServer server;

    /**
     * Stops the server after each test, so a later test that starts one on the same port does not
     * meet this one still running.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theServerGivesTheLinkKeepsUsersOnceAndRanksThemByLevel() throws Exception {
        // The store link and the 1 passed here are the values getAllLink must hand back under its
        // two keys.
        server = GameServer.start(8765, "market://details?id=com.example.game", 1);
        MyFunctions functions = new MyFunctions(app);
        JSONObject link = functions.getAllLink();
        assertEquals("market://details?id=com.example.game", link.getString("linkhaipicsmotword"));
        assertEquals(1, link.getInt("chuan_2pic1wordandmoregame"));

        assertEquals(1, functions.CheckUserUI("a", "Ann", 100, 3).getInt("thanhcong"));
        functions.CheckUserUI("b", "Bob", 100, 7);
        // Sending id "a" again with level 9 must update Ann rather than add a third player. The
        // board then holds two entries, with "a" first because 9 beats Bob's 7.
        functions.CheckUserUI("a", "Ann", 300, 9);
        JSONObject board = functions.getAllProducts();
        assertEquals(1, board.getInt("thanhcong"));
        JSONArray players = board.getJSONArray("sanpham");
        assertEquals(2, players.length());
        assertEquals("a", players.getJSONObject(0).getString("id"));
        assertEquals(9, players.getJSONObject(0).getInt("level"));
        assertEquals("Bob", players.getJSONObject(1).getString("name"));
    }
}
