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
        JobPropertiesView dialog = new JobPropertiesView(frame, "<html><body>command: backup.sh</body></html>");
        JEditorPane pane = showAndCloseTwice(dialog);
        assertEquals("Job Properties View", dialog.getTitle());
        assertTrue(dialog.isModal());
        assertFalse(pane.isEditable());
        assertTrue(text(pane).contains("command: backup.sh"));
        frame.dispose();
    }

    @Test
    public void logViewShowsLogWithImagesBaseAndClosesTwice() throws Exception {
        JFrame frame = new JFrame();
        LogView dialog = new LogView(frame, "<html><body>step 1 ok <img src=\"ok.png\"></body></html>");
        JEditorPane pane = showAndCloseTwice(dialog);
        assertEquals("Job Log", dialog.getTitle());
        assertTrue(dialog.isModal());
        assertFalse(pane.isEditable());
        assertTrue(text(pane).contains("step 1 ok"));
        assertTrue(pane.getText().contains("<img src=\"ok.png\">"));
        assertEquals(new File(System.getProperty("user.dir"), "images/index.htm").toURI().toURL().toString(),
            String.valueOf(((HTMLDocument) pane.getDocument()).getBase()));
        frame.dispose();
    }

    // Packs the dialog and, twice, shows it from the event thread and presses its Close button;
    // each setVisible(true) must block until then, and return after it.
    private static JEditorPane showAndCloseTwice(final JDialog dialog) throws Exception {
        dialog.pack();
        final AtomicInteger returned = new AtomicInteger();
        for (int i = 1; i <= 2; i++) {
            final int shown = i;
            SwingUtilities.invokeLater(() -> { dialog.setVisible(true); returned.incrementAndGet(); });
            await(() -> dialog.isShowing());
            assertEquals(shown - 1, returned.get());
            SwingUtilities.invokeAndWait(() -> ((JButton) find(dialog,
                c -> c instanceof JButton && "Close".equals(((JButton) c).getText()))).doClick());
            await(() -> returned.get() == shown);
            assertFalse(dialog.isVisible());
        }
        return (JEditorPane) find(dialog, c -> c instanceof JEditorPane);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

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

    private static String text(JEditorPane pane) throws Exception {
        return pane.getDocument().getText(0, pane.getDocument().getLength());
    }
}
