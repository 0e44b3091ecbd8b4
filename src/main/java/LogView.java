import java.awt.Dimension;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * A modal dialog that shows the given HTML job log in a read-only editor pane, with
 * relative references resolved against the local images directory.
 * Any property change of the option pane, such as pressing Close, hides the dialog.
 */
class LogView extends JDialog {
    private JOptionPane optionPane;

    public LogView(Frame frame, String htmlLog) {
        super(frame, true);
        setTitle("Job Log");

        // toURI resolves this relative path against the current working directory as a file: URL.
        String baseUrl = new File("images/index.htm").toURI().toString();
        // The base tag goes in a head before the log so the log's relative image references resolve
        // against the images directory; without the html and head around it, Swing's parser nests
        // a log's own html tag in the body and can drop its images.
        JEditorPane logField = new JEditorPane("text/html", new StringBuffer("<html><head><base href=\"").append(baseUrl).append("\"></head>\n").append(htmlLog).toString());
        JScrollPane viewer = new JScrollPane(logField);
        logField.setEditable(false);
        viewer.setMinimumSize(new Dimension(600, 320));

        Object[] message = {
            viewer
        };

        String btnClose = "Close";
        Object[] options = {
            btnClose
        };

        optionPane = new JOptionPane(
            message,
            JOptionPane.PLAIN_MESSAGE,
            JOptionPane.YES_NO_OPTION,
            null,
            options,
            options[0]);

        optionPane.setPreferredSize(new Dimension(650, 400));
        setContentPane(optionPane);
        optionPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // The dialog is hidden, not disposed, so the caller still owns it and can show it
                // again.
                LogView.this.setVisible(false);
                // Resetting the value makes the next Close a change again.
                optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
            }
        });
    }
}
