package maintenance;

import com.galvavo.libsi.util.SimpleTimer;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Lädt die Serverwerte im Hintergrund; danach werden auf dem Event-Thread die Regler aufgebaut
 * und der Timer für die Aktualisierung gestartet.
 */
final class ServerStateLoader extends Thread {
	/** Abstand der Aktualisierungen in Millisekunden */
	private static final int REFRESH_MILLIS = 5000;

	private ServerStatePanel panel;
	private JLabel wait;

	ServerStateLoader(ServerStatePanel panel, JLabel wait) {
		super("ServerStateLoader");
		this.panel = panel;
		this.wait = wait;
	}

	public final void run() {
		panel.stateSource = new ServerStateData();
		try {
			panel.state = panel.stateSource.fetchInfo();
		} catch (RuntimeException e) {
			// without values buildControls shows that the server does not offer them
			e.printStackTrace();
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				panel.remove(wait);
				ServerStatePanel.buildControls(panel);
				panel.revalidate();
				panel.repaint();
				panel.timer = new SimpleTimer(REFRESH_MILLIS, panel);
				panel.timer.start();
			}
		});
	}
}
