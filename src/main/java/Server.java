import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Server class that handles requests sent by the clients
 */
public class Server implements Runnable{
    private ServerSocket serverSocket;
    private Dictionary dictionary;
    /**
     * Holds every accepted connection so exit can close its socket. Entries are never removed.
     */
    private CopyOnWriteArrayList<ServerThread> serverThreads = new CopyOnWriteArrayList<>();

    /**
     * Constructor of Server
     * @param socket is the server socket
     * @param dictionary is the dictionary to be connected
     */
    public Server(ServerSocket socket, Dictionary dictionary) {
        this.serverSocket = socket;
        this.dictionary = dictionary;
    }

    @Override
    /**
     * Method that runs the server until its socket is closed and accepts client connections
     */
    public void run() {
        // The loop ends only after exit closes the server socket. accept then throws, the catch
        // prints, and this check fails.
        while (!this.serverSocket.isClosed()) {
            try {
                Socket client = this.serverSocket.accept();
                System.out.println("Successful connection!");
                // Every connection shares one Dictionary and depends on its synchronized methods.
                ServerThread serverThread = new ServerThread(client, this.dictionary);
                this.serverThreads.add(serverThread);
                new Thread(serverThread).start();
            } catch (Exception e){
                System.out.println("The client is missing...");
            }
        }
    }

    /**
     * Method that closes all client sockets and the server socket
     * @throws IOException if an I/O error occurs
     */
    public void exit() throws IOException {
        try {
            for (ServerThread serverThread : this.serverThreads) {
                // Closing the socket makes blocked reads in that connection's thread fail.
                serverThread.getSocket().close();
            }
            this.serverSocket.close();
        } catch (IOException ioException) {
            // The original exception is replaced, so its cause is lost.
            throw new IOException("The server cannot be closed.");
        }
    }
}
