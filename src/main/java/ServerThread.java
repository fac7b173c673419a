/*
 * Serves one client socket with a line-based JSON protocol against a Dictionary. run reads each
 * line and parses it into a JSONObject. It hands that object to select, which calls the Dictionary
 * operation named by its Function field, and writes the result back as one JSON line. The loop
 * ends when the client closes its side, after which both streams are closed.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ServerThread implements Runnable {
    private Socket socket;
    /**
     * volatile makes a newly assigned reference visible to other threads reading this field.
     */
    private volatile Dictionary dictionary;
    BufferedReader reader;
    OutputStreamWriter writer;

    public ServerThread(Socket socket, Dictionary dictionary) throws IOException {
        this.socket = socket;
        this.dictionary = dictionary;
        // Both directions use UTF-8 explicitly so that non-ASCII words are encoded the same way on
        // any platform default charset.
        this.reader = new BufferedReader(new InputStreamReader(socket.getInputStream(),"UTF-8"));
        this.writer = new OutputStreamWriter(socket.getOutputStream(),"UTF-8");
    }

    public Socket getSocket(){
        return this.socket;
    }

    @Override
    public void run() {
        String received;
        try {
            // readLine returns null once the client closes the connection, which is the normal way
            // this loop ends.
            while((received = reader.readLine()) != null){
                JSONParser parser = new JSONParser();
                JSONObject jsonReceived = (JSONObject) parser.parse(received);
                JSONObject response = select(jsonReceived);
                // The trailing newline frames the reply so the client can read it with one
                // readLine, and flush sends it at once instead of leaving it buffered.
                writer.write(response.toString() + '\n');
                writer.flush();
            }
            reader.close();
            writer.close();
        } catch (ParseException e) {
            System.out.println("Something wrong with the json data...");
        } catch (IOException e) {
            System.out.println("Something wrong with the Client-Server data transportation...");
        }
    }

    // to select the function
    private JSONObject select(JSONObject received) throws IOException {
        // For example, {"Function":"Add","Word":"cat","Meaning":"an animal"} takes the Add branch.
        // Add and Update read Meaning as well as Word, Query and Remove read only Word, and an
        // unknown name returns a msg reply instead of throwing.
        String functionType = received.get("Function").toString();
        JSONObject response = null;
        switch (functionType){
            case "Query":
                response = this.dictionary.query(received.get("Word").toString());
                break;
            case "Add":
                response = this.dictionary.add(received.get("Word").toString(),received.get("Meaning").toString());
                break;
            case "Remove":
                response = this.dictionary.remove(received.get("Word").toString());
                break;
            case "Update":
                response = this.dictionary.update(received.get("Word").toString(),received.get("Meaning").toString());
                break;
            default:
                response = new JSONObject();
                response.put("msg", "The function [" + functionType + "] is not supported.");
                break;
        }
        return response;
    }
}
