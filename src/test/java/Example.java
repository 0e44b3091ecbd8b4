/*
 * Builds a parent frame on the event thread, then opens the job properties dialog and after it the
 * log dialog over that frame, each given an HTML string to display.
 */
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** The host's part: shows each dialog until its Close is pressed, then ends. */
public class Example {
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("Jobs");
                frame.setSize(300, 200);
                frame.setVisible(true);
                JobPropertiesView properties = new JobPropertiesView(frame,
                    "<html><body><b>Job:</b> nightly-backup<br><b>Command:</b> backup.sh /data</body></html>");
                properties.pack();
                // The test expects these dialogs to be modal, so this call blocks and the log
                // dialog opens only after this one is closed.
                properties.setVisible(true);
                LogView log = new LogView(frame,
                    "<html><body>step 1 ok <img src=\"ok.png\"><br>step 2 ok<br>finished</body></html>");
                log.pack();
                log.setVisible(true);
                // Runs only after both setVisible calls have returned.
                frame.dispose();
            }
        });
    }
}
