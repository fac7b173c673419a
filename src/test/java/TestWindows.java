import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the programs' windows as a user would: finds a window and its parts, clicks a button and
 * reads and closes the message dialogs it shows.
 */
final class TestWindows {
    private static final long WAIT_MILLIS = 10000;

    /** Waits for the showing window with this title. */
    static Frame frame(String title) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            for (Frame frame : Frame.getFrames()) {
                if (frame.isShowing() && frame.getTitle().equals(title)) {
                    return frame;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("No window " + title);
    }

    /** Every component of this type inside the container, in the order they were added. */
    static <T extends Component> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(all((Container) component, type));
            }
        }
        return found;
    }

    static AbstractButton button(Container container, String text) {
        return all(container, AbstractButton.class).stream()
                .filter(button -> button.getText().equals(text)).findFirst().orElseThrow();
    }

    /** Clicks the button on the event thread and returns the messages it shows, closing each. */
    static List<String> click(AbstractButton button) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        SwingUtilities.invokeLater(() -> {
            button.doClick();
            done.set(true);
        });
        List<String> messages = new ArrayList<>();
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (!done.get()) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    messages.add(all(window, JOptionPane.class).get(0).getMessage().toString());
                    SwingUtilities.invokeAndWait(window::dispose);
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The click did not end; messages: " + messages);
            }
            Thread.sleep(20);
        }
        return messages;
    }

    static void closeAll() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }
}
