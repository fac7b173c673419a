import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Sends one JSON request per line and reads one JSON reply per line over a single socket kept open
 * for the whole session.
 */
public class Client {
    private Socket socket;
    private BufferedReader reader;
    private OutputStreamWriter writer;
    public final int TIMEOUT = 3000;

    /**
     * Constructor of Client
     * @param hostName is the name of the host
     * @param portNum is the port number of the host
     * @throws IOException if the connection cannot be established
     */
    public Client(String hostName, int portNum) throws IOException {
        this.socket = new Socket();
        // Gives up after TIMEOUT milliseconds with a SocketTimeoutException. No read timeout is
        // set, so later reads can block indefinitely.
        socket.connect(new InetSocketAddress(hostName, portNum), TIMEOUT);
        this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream(), "UTF-8"));
        this.writer = new OutputStreamWriter(this.socket.getOutputStream(), "UTF-8");
    }

    /**
     * Method to send request to the server and receive the response
     * @param requestMap is the map of request
     * @return reponse received from server
     */
    public JSONObject request(JSONObject requestMap) {
        JSONObject res = null;
        try {
            // The trailing newline ends the request. json-simple escapes newlines inside strings,
            // so a multi-line meaning stays on one line.
            this.writer.write(requestMap.toString() + "\n");
            this.writer.flush();
            String response = reader.readLine();
            res = (JSONObject) (new JSONParser().parse(response));
        } catch (ParseException e) {
            System.out.println("Error: Failed to parse the json data.");
        } catch (IOException e) {
            System.out.println("Error: Failed to send a request to the server.");
        }
        // Null when sending, receiving or parsing fails, so callers must handle a null reply.
        return res;
    }
}
