/*
 * Each test launches ServerSetup.main with a port and a dictionary path, waits for its window and
 * clicks Setup. It then checks the dialog messages and whether the port accepts connections.
 * freePort() finds an unused port, and start() returns the showing window. Windows are disposed
 * after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.awt.Frame;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class ServerSetupTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    @After
    public void closeWindows() throws Exception {
        TestWindows.closeAll();
    }

    /**
     * The probe socket is closed before returning so ServerSetup can bind the port; another
     * process could take it in the meantime.
     */
    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private Frame start(int port, Path dictionary) throws InterruptedException {
        ServerSetup.main(new String[]{String.valueOf(port), dictionary.toString()});
        return TestWindows.frame("ServerSetup");
    }

    @Test
    public void setupServesTheDictionaryToAClient() throws Exception {
        int port = freePort();
        Path dictionary = folder.getRoot().toPath().resolve("dictionary.json");
        // A copy in the temporary folder is the path handed to ServerSetup.
        Files.copy(Path.of("dictionary.json"), dictionary);
        Frame frame = start(port, dictionary);

        // The only message expected is the start notice; the query below then shows the server is
        // actually listening.
        assertEquals(List.of("The server is starting!"), TestWindows.click(TestWindows.button(frame, "Setup")));

        JSONObject request = new JSONObject();
        request.put("Function", "Query");
        request.put("Word", "apple");
        JSONObject response = new Client("127.0.0.1", port).request(request);
        assertEquals("success", response.get("Query"));
        assertEquals("A round fruit with red or green skin.", response.get("apple"));
    }

    @Test
    public void setupWithAMissingFileRefusesAndLeavesThePortFree() throws Exception {
        int port = freePort();
        Frame frame = start(port, folder.getRoot().toPath().resolve("missing.json"));

        // Two dialogs are expected, in this order.
        assertEquals(List.of("The dictionary file is not found", "Sorry, we meet some problems..."),
                TestWindows.click(TestWindows.button(frame, "Setup")));
        // A refused connection shows that nothing is listening, so the failed setup did not bind
        // the port.
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", port).close());
    }
}
