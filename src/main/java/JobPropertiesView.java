import java.awt.Dimension;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * A modal dialog that shows the given HTML job definition in a read-only editor pane.
 * Any property change of the option pane, such as pressing Close, hides the dialog.
 */
class JobPropertiesView extends JDialog {
    private JOptionPane optionPane;

    public JobPropertiesView(Frame frame, String htmlDefinition) {
        // Passing true makes the dialog modal, so setVisible(true) blocks the caller until the
        // listener below hides it.
        super(frame, true);
        setTitle("Job Properties View");

        JEditorPane defField = new JEditorPane("text/html", htmlDefinition);
        JScrollPane viewer = new JScrollPane(defField);
        defField.setEditable(false);
        viewer.setMinimumSize(new Dimension(500, 400));

        Object[] message = {
            viewer
        };

        String btnClose = "Close";
        Object[] options = {
            btnClose
        };

        // The custom options array replaces the buttons YES_NO_OPTION would give, leaving only
        // Close, which is also the default.
        optionPane = new JOptionPane(
            message,
            JOptionPane.PLAIN_MESSAGE,
            JOptionPane.YES_NO_OPTION,
            null,
            options,
            options[0]);

        optionPane.setPreferredSize(new Dimension(550, 500));
        setContentPane(optionPane);
        optionPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // The dialog is hidden, not disposed, so it can be shown again.
                JobPropertiesView.this.setVisible(false);
                // Resetting the value makes the next Close a change again.
                optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
            }
        });
    }
}
