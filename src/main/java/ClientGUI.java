import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.json.simple.JSONObject;

public class ClientGUI {
    private JButton addButton;
    private JButton queryButton;
    private JButton removeButton;
    private JButton updateButton;
    private JTextArea dictMeaning;
    private JTextField dictWord;

    private JPanel ClientWindow;

    /**
     * Initialize the ClientGUI
     * @param client is the client receiving input from server
     */
    public static void initialize(Client client) {
        JFrame frame = new JFrame("ClientGUI");
        frame.setContentPane(new ClientGUI(client).ClientWindow);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Constructor of ClientGUI
     * @param client is the current client
     */
    public ClientGUI(Client client) {
        this.queryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (dictWord.getText().equals("")) {
                    JOptionPane.showMessageDialog(ClientWindow, "Please enter a word!");
                } else {
                    JSONObject requestMap = new JSONObject();
                    requestMap.put("Function", "Query");
                    requestMap.put("Word", dictWord.getText());
                    try {
                        JSONObject response = client.request(requestMap);
                        if (response.get("Query").equals("success")) {
                            dictMeaning.setText(response.get(dictWord.getText()).toString());
                        } else {
                            dictMeaning.setText("");
                            JOptionPane.showMessageDialog(ClientWindow, response.get("msg").toString());
                        }
                    } catch (Exception exception) {
                        JOptionPane.showMessageDialog(ClientWindow, "Failed to query a word.");
                    }
                }
            }
        });
        this.addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (dictWord.getText().equals("")) {
                    JOptionPane.showMessageDialog(ClientWindow, "Please enter a word!");
                } else if (dictMeaning.getText().equals("")) {
                    // checking whether user has entered meaning
                    JOptionPane.showMessageDialog(ClientWindow, "Please enter the meaning of [" + dictWord.getText() + "]!");
                } else {
                    JSONObject requestMap = new JSONObject();
                    requestMap.put("Function", "Add");
                    requestMap.put("Word", dictWord.getText());
                    requestMap.put("Meaning", dictMeaning.getText());
                    try {
                        JSONObject response = client.request(requestMap);
                        if (response.get("Add").equals("success")) {
                            JOptionPane.showMessageDialog(ClientWindow, "Add [" + dictWord.getText() + "] successfully!");
                        } else {
                            JOptionPane.showMessageDialog(ClientWindow, response.get("msg").toString());
                        }
                    } catch (Exception exception) {
                        JOptionPane.showMessageDialog(ClientWindow, "Failed to add a word.");
                    }
                }
            }
        });
        this.removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (dictWord.getText().equals("")) {
                    JOptionPane.showMessageDialog(ClientWindow, "Please enter a word!");
                } else {
                    JSONObject requestMap = new JSONObject();
                    requestMap.put("Function", "Remove");
                    requestMap.put("Word", dictWord.getText());
                    try{
                        JSONObject response = client.request(requestMap);
                        if (response.get("Remove").equals("success")) {
                            dictMeaning.setText("");
                            JOptionPane.showMessageDialog(ClientWindow, "Remove [" + dictWord.getText() + "] successfully!");
                        } else {
                            JOptionPane.showMessageDialog(ClientWindow, response.get("msg").toString());
                        }
                    } catch (Exception exception) {
                        JOptionPane.showMessageDialog(ClientWindow, "Failed to remove a word.");
                    }
                }
            }
        });
        this.updateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (dictWord.getText().equals("")) {
                    JOptionPane.showMessageDialog(ClientWindow, "Please enter a word!");
                } else if (dictMeaning.getText().equals("")) {
                    JOptionPane.showMessageDialog(ClientWindow, "Please enter the meaning of [" + dictWord.getText() + "]!");
                } else {
                    JSONObject requestMap = new JSONObject();
                    requestMap.put("Function", "Update");
                    requestMap.put("Word", dictWord.getText());
                    requestMap.put("Meaning", dictMeaning.getText());
                    try{
                        JSONObject response = client.request(requestMap);
                        if (response.get("Update").equals("success")) {
                            JOptionPane.showMessageDialog(ClientWindow, "Update [" + dictWord.getText() + "] successfully!");
                        } else {
                            JOptionPane.showMessageDialog(ClientWindow, response.get("msg").toString());
                        }
                    } catch (Exception exception) {
                        JOptionPane.showMessageDialog(ClientWindow, "Failed to update a word.");
                    }
                }
            }
        });
    }

    {
// GUI initializer generated by IntelliJ IDEA GUI Designer
// >>> IMPORTANT!! <<<
// DO NOT EDIT OR ADD ANY CODE HERE!
        $$$setupUI$$$();
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        ClientWindow = new JPanel();
        ClientWindow.setLayout(new GridLayoutManager(3, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        addButton = new JButton();
        addButton.setText("add");
        ClientWindow.add(addButton, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        queryButton = new JButton();
        queryButton.setText("query");
        ClientWindow.add(queryButton, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        removeButton = new JButton();
        removeButton.setText("remove");
        ClientWindow.add(removeButton, new GridConstraints(2, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        updateButton = new JButton();
        updateButton.setText("update");
        ClientWindow.add(updateButton, new GridConstraints(2, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        dictMeaning = new JTextArea();
        ClientWindow.add(dictMeaning, new GridConstraints(1, 1, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null, 0, false));
        final JLabel label1 = new JLabel();
        label1.setText("meaning:");
        ClientWindow.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("word:");
        ClientWindow.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        dictWord = new JTextField();
        ClientWindow.add(dictWord, new GridConstraints(0, 1, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return ClientWindow;
    }
}
