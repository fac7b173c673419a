/*
 * Each test starts a Server on a port the system picks, backed by a Dictionary loaded from a
 * temporary copy of dictionary.json, and runs it on its own thread. After each test the server is
 * told to exit and all windows are disposed. Tests act as the client in two ways: through the
 * windows, using TestWindows, or through Client.request with JSON objects built by request(). They
 * check the replies, and savedDictionary() reads the file back to show that changes were written
 * to disk. Working on a copy leaves the starter dictionary.json unchanged by adds, updates and
 * removes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Frame;
import java.io.FileReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** The client's jobs against a Server run on a copy of the starter dictionary, as ServerSetup joins them. */
public class ClientJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    private Path dictionaryFile;
    private int port;
    private Server server;
    private Thread serverThread;

    @Before
    public void startServer() throws Exception {
        dictionaryFile = folder.getRoot().toPath().resolve("dictionary.json");
        Files.copy(Path.of("dictionary.json"), dictionaryFile);
        // Port 0 lets the system choose a free port, and the already bound socket is handed to the
        // Server, so no other process can take the port in between.
        ServerSocket serverSocket = new ServerSocket(0);
        port = serverSocket.getLocalPort();
        server = new Server(serverSocket, new Dictionary(dictionaryFile.toString()));
        // The server runs in the background so the test thread is free to act as its client.
        serverThread = new Thread(server);
        serverThread.start();
    }

    @After
    public void stopServer() throws Exception {
        // Runs after every test, even a failed one, so each test starts with its own fresh server
        // and no leftover windows.
        server.exit();
        TestWindows.closeAll();
    }

    private JSONObject savedDictionary() throws Exception {
        // Reads the file from disk rather than asking the server, so the assertions prove the
        // change was saved; the explicit UTF-8 avoids depending on the platform's default charset.
        try (FileReader reader = new FileReader(dictionaryFile.toFile(), StandardCharsets.UTF_8)) {
            return (JSONObject) new JSONParser().parse(reader);
        }
    }

    /**
     * Query and Lookup requests pass a null meaning, but the Meaning key is still put.
     */
    private static JSONObject request(String function, String word, String meaning) {
        JSONObject request = new JSONObject();
        request.put("Function", function);
        request.put("Word", word);
        request.put("Meaning", meaning);
        return request;
    }

    @Test
    public void connectionRefusesABadAddressThenOpensTheDictionaryWindow() throws Exception {
        // 300 is out of range for an IPv4 octet, so the first click is expected to fail before any
        // connection is made.
        ClientConnection.main(new String[]{"300.1.1.1", String.valueOf(port)});
        Frame connection = TestWindows.frame("ClientConnection");

        assertEquals(List.of("The server address is not valid!"),
                TestWindows.click(TestWindows.button(connection, "connect")));
        // The first text field is taken to be the address field; the port field keeps the value
        // passed to main.
        TestWindows.all(connection, JTextField.class).get(0).setText("127.0.0.1");
        assertEquals(List.of("Connect to server successfully!"),
                TestWindows.click(TestWindows.button(connection, "connect")));
        // Waits up to ten seconds for the dictionary window and fails if it never shows.
        TestWindows.frame("ClientGUI");
    }

    @Test
    public void windowQueriesAddsUpdatesAndRemovesWords() throws Exception {
        ClientGUI.initialize(new Client("127.0.0.1", port));
        Frame window = TestWindows.frame("ClientGUI");
        JTextField word = TestWindows.all(window, JTextField.class).get(0);
        JTextArea meaning = TestWindows.all(window, JTextArea.class).get(0);

        assertEquals(List.of("Please enter a word!"), TestWindows.click(TestWindows.button(window, "query")));

        word.setText("apple");
        // A successful query shows no dialog, so the expected list is empty; the meaning appears
        // in the text area instead.
        assertEquals(List.of(), TestWindows.click(TestWindows.button(window, "query")));
        assertEquals("A round fruit with red or green skin.", meaning.getText());

        word.setText("kite");
        meaning.setText("A toy flown in the wind.");
        assertEquals(List.of("Add [kite] successfully!"), TestWindows.click(TestWindows.button(window, "add")));
        assertEquals("A toy flown in the wind.", savedDictionary().get("kite"));
        // Adding the same word a second time is expected to be refused.
        assertEquals(List.of("The word [kite] already exists."), TestWindows.click(TestWindows.button(window, "add")));

        meaning.setText("A bird of prey.");
        assertEquals(List.of("Update [kite] successfully!"), TestWindows.click(TestWindows.button(window, "update")));
        assertEquals("A bird of prey.", savedDictionary().get("kite"));

        assertEquals(List.of("Remove [kite] successfully!"), TestWindows.click(TestWindows.button(window, "remove")));
        assertFalse(savedDictionary().containsKey("kite"));
        assertEquals(List.of("The word [kite] is not found."), TestWindows.click(TestWindows.button(window, "remove")));
    }

    @Test
    public void aSecondClientSeesTheFirstClientsChange() throws Exception {
        // Two separate connections to one server, so they share a single Dictionary.
        Client first = new Client("127.0.0.1", port);
        Client second = new Client("127.0.0.1", port);

        // Non-ASCII text in both the word and the meaning checks that it survives the trip between
        // the two connections; the query reply carries the meaning under the word itself as key.
        assertEquals("success", first.request(request("Add", "crêpe", "A thin pancake, à la française.")).get("Add"));
        assertEquals("A thin pancake, à la française.", second.request(request("Query", "crêpe", null)).get("crêpe"));
    }

    @Test
    public void anUnknownFunctionIsAnsweredAndTheConnectionGoesOn() throws Exception {
        Client client = new Client("127.0.0.1", port);

        // An unknown function gets a msg reply, and the next request on the same client still
        // succeeds.
        assertEquals("The function [Lookup] is not supported.", client.request(request("Lookup", "apple", null)).get("msg"));
        assertEquals("success", client.request(request("Query", "apple", null)).get("Query"));
    }

    @Test
    public void exitClosesTheClientConnectionsAndEndsTheServer() throws Exception {
        // A raw socket is used instead of Client so the test can watch for end of stream.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            // The request is sent as one newline-terminated line of JSON text.
            socket.getOutputStream().write((request("Query", "apple", null) + "\n").getBytes("UTF-8"));
            // Reading up to the newline consumes one whole reply, which shows the server is
            // serving this connection before exit is called.
            while (socket.getInputStream().read() != '\n') {
                // the reply shows the server holds this connection
            }
            server.exit();
            // A read of -1 means end of stream, so the server has closed this client's socket.
            assertEquals(-1, socket.getInputStream().read());
        }
        // Waits at most five seconds for the server's run() to return.
        serverThread.join(5000);
        assertFalse(serverThread.isAlive());
    }

    @Test
    public void dictionaryStatusTellsAMissingFileFromAnInvalidOne() throws Exception {
        // The constructor is expected not to throw: 1 marks a missing file and 2 a file that
        // exists but cannot be parsed.
        assertEquals(1, new Dictionary(folder.getRoot() + "/missing.json").getStatus());
        Path invalid = folder.newFile("invalid.json").toPath();
        Files.writeString(invalid, "not a dictionary");
        assertEquals(2, new Dictionary(invalid.toString()).getStatus());
    }
}
