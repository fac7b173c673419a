/*
 * Builds a Swing window that takes a port and a dictionary file path, and starts or stops a
 * dictionary server from them. main creates the shared static frame. The constructor then lays out
 * the form, fills the two inputs from the command-line arguments and attaches the button
 * listeners. Setup checks the inputs, opens a Dictionary and requires status 0, binds a
 * ServerSocket on the port and runs a Server on a new thread, keeping it in the server field.
 * Disconnect calls exit on that stored Server if there is one and then closes the window.
 */
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ServerSocket;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ServerSetup {
    private JTextArea pathText;
    private JTextField portNum;
    private JButton setupButton;
    private JPanel rootPanel;
    private JButton disconnectButton;
	/**
	 * Set only by a successful Setup click and null until then, which is why Disconnect checks it
	 * before calling exit.
	 */
	private Server server;
	/**
	 * Static so that main can create it before any instance exists and both listeners can reach
	 * it; main assigns it before the window is shown, so it is set before any button can be
	 * clicked.
	 */
	private static JFrame frame=null;

    public ServerSetup(String port, String filePath){
		// Must run first, because it creates portNum, pathText and both buttons; the setText and
		// addActionListener calls below rely on those fields being non-null.
		$$$setupUI$$$();
		portNum.setText(port);
		pathText.setText(filePath);
		setupButton.addActionListener(new ActionListener() {
            @Override
			// setup button Function
            public void actionPerformed(ActionEvent e) {
                // check the textFields are not empty or not
                if(portNum.getText().equals("")){
                    JOptionPane.showMessageDialog(rootPanel,"Please enter the port!");
                }
                else if(pathText.getText().equals("")){
                    JOptionPane.showMessageDialog(rootPanel,"Please enter the dictionary file path!");
                }
                else{
					ServerSocket serverSocket = null;
					Dictionary dictionary = null;
					//establish connection2dictionary
                    try{
                        dictionary = new Dictionary(pathText.getText());

                        // if the dictionary file cannot be access
                        while(dictionary.getStatus() != 0){
                            if(dictionary.getStatus() == 1){
                                JOptionPane.showMessageDialog(rootPanel,"The dictionary file is not found");
                                throw new Exception("The dictionary file is not found");
                            }
                            else if(dictionary.getStatus() == 2){
                                JOptionPane.showMessageDialog(rootPanel,"The dictionary file is invalid");
                                throw new Exception("The dictionary file is invalid");
                            }
							else if(dictionary.getStatus() == 3){
								JOptionPane.showMessageDialog(rootPanel,"We meet some problems for the dict file...");
								throw new Exception("We meet some problems for the dict file...");
							}
                        }

						// parseInt("abc") throws NumberFormatException, which reaches the generic
						// catch. A port that is already bound, for example by an earlier Setup
						// click, throws IOException, which is reported as the server already being
						// started.
						serverSocket = new ServerSocket(Integer.parseInt(portNum.getText()));
						frame.setVisible(true);

                        // connect the port and the dictionary file to a server
						server = new Server(serverSocket, dictionary);
						// The Server runs on its own thread so that the Swing event thread returns
						// at once and the window stays responsive.
						new Thread(server).start();
                        JOptionPane.showMessageDialog(rootPanel,"The server is starting!");
                    }
                    catch(FileNotFoundException exception){
                        JOptionPane.showMessageDialog(rootPanel,"The dict file is not found");
					}
					catch(IOException exception){
						JOptionPane.showMessageDialog(rootPanel,"The server has already been started!");
					}
                    catch(Exception exception){
						JOptionPane.showMessageDialog(rootPanel, "Sorry, we meet some problems...");
                    }
                }
            }
        });

		disconnectButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try{
					if(server!=null){
						server.exit();
						JOptionPane.showMessageDialog(rootPanel,"All the clients are disconnected. The server is closed!");
					}
					else{
						JOptionPane.showMessageDialog(rootPanel,"The server is closed!");
					}
				}
				catch(IOException exception){
					JOptionPane.showMessageDialog(rootPanel,"We meet some errors when closing the server...");
				}
				finally{
					// WINDOW_CLOSING triggers the frame's default close operation. With
					// EXIT_ON_CLOSE set in main, this ends the JVM whether or not exit succeeded.
					frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
					frame.setVisible(false);
				}
			}
		});
    }

    public static void main(String[] args){
		frame = new JFrame("ServerSetup");
		// Exactly two arguments are required, port first and then path, for example "8080
		// words.json". Any other count throws before the window is built.
		if(args.length!=2)
			throw new ArrayIndexOutOfBoundsException("The wrong input of port number or dictionary file path");
        // rootPanel is private but is accessible here because main is inside the same class.
        frame.setContentPane(new ServerSetup(args[0],args[1]).rootPanel);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    // builds the form layout: port and path inputs with the buttons below them
    private void $$$setupUI$$$(){
        rootPanel = new JPanel();
        // Three rows by two columns: labels go in column 0, inputs in column 1, and the button
        // panel takes row 2 across both columns.
        rootPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(buttonPanel, new GridConstraints(2, 0, 1, 2,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));
        disconnectButton = new JButton();
        disconnectButton.setText("Disconnect");
        buttonPanel.add(disconnectButton, new GridConstraints(0, 1, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        setupButton = new JButton();
        setupButton.setText("Setup");
        buttonPanel.add(setupButton, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        // The path input is a multi-line area with a preferred size of 150 by 50 pixels that can
        // grow both ways, while the port field below grows only horizontally.
        pathText = new JTextArea();
        rootPanel.add(pathText, new GridConstraints(1, 1, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                null, new Dimension(150, 50), null));
        portNum = new JTextField();
        rootPanel.add(portNum, new GridConstraints(0, 1, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                null, new Dimension(150, -1), null));
        JLabel pathLabel = new JLabel();
        pathLabel.setText("Dictionary Path:");
        rootPanel.add(pathLabel, new GridConstraints(1, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        JLabel portLabel = new JLabel();
        portLabel.setText("Port:");
        rootPanel.add(portLabel, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
    }

    /**
     * Returns the same panel that main installs as the frame's content pane.
     */
    public JComponent $$$getRootComponent$$$(){
        return rootPanel;
    }
}
