import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * The class of Dictionary to store and process dictionary data
 */
public class Dictionary {

    private JSONObject dictionary;
    private String dictPath;
    /**
     * This stays 0 until a read fails. It becomes 1 for a missing file, 2 for invalid JSON and 3
     * for other I/O errors, and a later successful read does not reset it.
     */
    private int status;

    /**
     *  Constructor of Dictionary Class
     * @param dictPath is the file path of the dictionary
     */
    public Dictionary(String dictPath) throws FileNotFoundException {
        this.dictPath = dictPath;
        // Read failures are caught inside readJsonFile and never thrown here. They leave the
        // dictionary null and record the cause in status.
        this.dictionary = readJsonFile(dictPath);
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Method to read the json file into a dictionary
     * @param dictPath is the file path of the dict file
     * @return a JSONObject that represents the read dictionary
     */
    synchronized  private JSONObject readJsonFile(String dictPath) {
        JSONParser parser = new JSONParser();
        JSONObject readObj  = null;
        try (FileReader reader = new FileReader(dictPath, StandardCharsets.UTF_8)) {
            readObj = (JSONObject) parser.parse(reader);
        } catch (FileNotFoundException fileNotFoundException){
            this.status = 1;
            System.out.println("The dictionary file is not found");
        } catch (ParseException e) {
            this.status = 2;
            System.out.println("The dictionary file is invalid");
        } catch (IOException e) {
            this.status = 3;
            System.out.println("We meet some problems for the dict file...");
        }
        // Null if the file is missing, unparsable or unreadable.
        return readObj;
    }

    /**
     * Method to write the dictionary into the dictionary file
     * @return whether the file was written
     */
    synchronized  private boolean writeJsonFile() {
        OutputStreamWriter writer;
        try {
            // The whole file is overwritten with the in-memory map, so each change persists the
            // full dictionary.
            writer = new OutputStreamWriter(new FileOutputStream(dictPath), "UTF-8");
            writer.write(dictionary.toString());
            writer.flush();
            writer.close();
            return true;
        } catch (FileNotFoundException fileNotFoundException){
            System.out.println("The dictionary file is not found.");
        } catch (UnsupportedEncodingException e) {
            System.out.println("The encoding is unsupported.");
        } catch (IOException e) {
            System.out.println("We meet some problems for the dict file...");
        }
        return false;
    }

    /**
     * Method to look up the meaning of a word in the dictionary
     * @param word is the word to be queried
     * @return a JSONObject instance that contains the querying word and the meaning or error message
     */
    synchronized public JSONObject query(String word) {
        JSONObject msg = new JSONObject();
        // exist reloads the file first, so the entry stored below comes from the freshest copy.
        if (this.exist(word)) {
            msg.put("Query", "success");
            // The meaning is keyed by the word itself rather than a fixed key, so the reader must
            // look it up with the same word.
            msg.put(word, this.dictionary.get(word));
        } else {
            msg.put("Query", "fail");
            msg.put("msg", "The word [" + word + "] is not found.");
        }
        return msg;
    }

    /**
     * Method to add a new word to the dictionary
     * @param word is the new word to be added
     * @param meaning is the meaning of the new word
     * @return a JSONObject instance that contains the result status or error message
     */
    synchronized  public JSONObject add(String word, String meaning) {
        JSONObject msg = new JSONObject();
        // All public methods lock this instance, so the reload, check, modify and write steps of
        // concurrent requests never interleave.
        if (!this.exist(word)) {
            this.dictionary.put(word, meaning);
            msg.put("Add", writeJsonFile() ? "success" : "fail");
        } else {
            msg.put("Add", "fail");
            msg.put("msg", "The word [" + word + "] already exists.");
        }
        return msg;
    }

    /**
     * Method to remove a word from the dictionary
     * @param word is the word to be removed
     * @return a JSONObject instance that contains the result status or error message
     */
    synchronized  public JSONObject remove(String word) {
        JSONObject msg = new JSONObject();
        if (this.exist(word)) {
            this.dictionary.remove(word);
            msg.put("Remove", writeJsonFile() ? "success" : "fail");
        } else {
            msg.put("Remove", "fail");
            msg.put("msg", "The word [" + word + "] is not found.");
        }
        return msg;
    }

    /**
     * Method to update the meaning of a word from the dictionary
     * @param word is the word for updating the corresponding meaning
     * @param meaning is the new meaning
     * @return a JSONObject instance that contains the result status or error message
     */
    synchronized  public JSONObject update(String word, String meaning) {
        JSONObject msg = new JSONObject();
        if (this.exist(word)) {
            this.dictionary.put(word, meaning);
            msg.put("Update", writeJsonFile() ? "success" : "fail");
        } else {
            msg.put("Update", "fail");
            msg.put("msg", "The word [" + word + "] is not found.");
        }
        return msg;
    }

    /**
     * Method to check whether a word exists in a dictionary
     * @param word is the word to be checked
     * @return a boolean variable representing whether the word exists
     */
    synchronized  public boolean exist (String word) {
        // load the latest dictionary file into the current one to ensure the data is the latest
        JSONObject latest = readJsonFile(this.dictPath);
        // A failed reload keeps the copy held in memory.
        if (latest != null) {
            this.dictionary = latest;
        }
        return this.dictionary.containsKey(word);
    }
}
