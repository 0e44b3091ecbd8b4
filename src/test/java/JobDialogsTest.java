/*
 * Tests the two job dialogs by opening each over a throwaway frame, driving it from the test
 * thread while its modal show blocks the event thread. It then checks the dialog's title,
 * modality, read-only pane and text. The log test also checks that the image tag survives and
 * where the HTML document's base URL points.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLDocument;

import org.junit.Test;

public class JobDialogsTest {
    @Test
    public void jobPropertiesViewShowsDefinitionAndClosesTwice() throws Exception {
        JFrame frame = new JFrame();
        assertShowsAndClosesTwice(new JobPropertiesView(frame, "<html><body>command: backup.sh</body></html>"),
            "Job Properties View", "command: backup.sh");
        frame.dispose();
    }

    @Test
    public void logViewShowsLogWithImagesBaseAndClosesTwice() throws Exception {
        JFrame frame = new JFrame();
        JEditorPane pane = assertShowsAndClosesTwice(
            new LogView(frame, "<html><body>step 1 ok <img src=\"ok.png\"></body></html>"), "Job Log", "step 1 ok");
        assertTrue(pane.getText().contains("<img src=\"ok.png\">"));
        // A relative source such as ok.png resolves against this base to images/ok.png under the
        // working directory.
        assertEquals(new File(System.getProperty("user.dir"), "images/index.htm").toURI().toURL().toString(),
            String.valueOf(((HTMLDocument) pane.getDocument()).getBase()));
        frame.dispose();
    }

    // Checks the dialog is modal and titled, then packs it and, twice, shows it from the event thread
    // and presses its Close button: each setVisible(true) must block until then, and return after it.
    // Returns its editor pane once checked read-only and showing the given text.
    private static JEditorPane assertShowsAndClosesTwice(final JDialog dialog, String title, String shownText)
            throws Exception {
        assertEquals(title, dialog.getTitle());
        assertTrue(dialog.isModal());
        dialog.pack();
        final AtomicInteger returned = new AtomicInteger();
        for (int i = 1; i <= 2; i++) {
            final int shown = i;
            // The blocking setVisible runs on the event thread via invokeLater so this test thread
            // stays free to poll; returned counts the calls that have come back.
            SwingUtilities.invokeLater(() -> { dialog.setVisible(true); returned.incrementAndGet(); });
            await(() -> dialog.isShowing());
            // Zero on the first pass and one on the second show that setVisible is still blocked
            // while the dialog is showing.
            assertEquals(shown - 1, returned.get());
            // invokeAndWait still gets through while the modal dialog is up, because its secondary
            // event loop keeps dispatching events.
            SwingUtilities.invokeAndWait(() -> ((JButton) find(dialog,
                c -> c instanceof JButton && "Close".equals(((JButton) c).getText()))).doClick());
            await(() -> returned.get() == shown);
            assertFalse(dialog.isVisible());
        }
        // Looked up after both show and close cycles, so the pane is checked as it stands after
        // reuse.
        JEditorPane pane = (JEditorPane) find(dialog, c -> c instanceof JEditorPane);
        assertFalse(pane.isEditable());
        assertTrue(pane.getDocument().getText(0, pane.getDocument().getLength()).contains(shownText));
        return pane;
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, then fails if the condition still does
     * not hold.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first search in component order that returns the first match, testing a child before
     * its descendants, or null if nothing matches.
     */
    private static Component find(Container container, Predicate<Component> match) {
        for (Component child : container.getComponents()) {
            Component found = match.test(child) ? child
                : child instanceof Container ? find((Container) child, match) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
