package maintenance;

import com.galvavo.alphaagent.AlphaAgent;
import com.galvavo.alphaagent._main.MainPane;
import com.galvavo.alphaagent.admin.AdminPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/** Starts the stand-in host once with the plug-in, and works its windows as a user would. */
final class Gui {
	static final String DB;
	private static MainPane pane;

	static {
		try {
			DB = "jdbc:hsqldb:file:" + Files.createTempDirectory("alphaagent") + "/server";
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("alphaagent.db.url", DB);
	}

	static synchronized MainPane host() throws Exception {
		if (pane == null) {
			AlphaAgent.main(new String[0]);
			for (Frame f : Frame.getFrames()) {
				if (f.getTitle().equals("AlphaAgent"))
					pane = (MainPane) ((JFrame) f).getContentPane();
			}
		}
		return pane;
	}

	static <T> T edt(Callable<T> job) throws Exception {
		FutureTask<T> task = new FutureTask<>(job);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** Runs the job on the event thread without waiting, for jobs that open a modal dialog. */
	static FutureTask<Object> later(Runnable job) {
		FutureTask<Object> task = new FutureTask<>(job, null);
		SwingUtilities.invokeLater(task);
		return task;
	}

	static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c)))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type, test));
		}
		return found;
	}

	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		return all(root, type, test).get(0);
	}

	static AbstractButton button(Container root, String text) {
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Waits until the newest showing dialog passes the test, and returns it. */
	static JDialog dialog(Predicate<JDialog> test) throws Exception {
		for (int i = 0; i < 200; i++) {
			JDialog newest = newest();
			if (newest != null && test.test(newest))
				return newest;
			Thread.sleep(50);
		}
		throw new AssertionError("no such dialog");
	}

	static JDialog dialog() throws Exception {
		return dialog(d -> true);
	}

	/** The newest showing dialog, or null. */
	private static JDialog newest() {
		JDialog newest = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing())
				newest = (JDialog) w;
		}
		return newest;
	}

	static boolean noDialog() throws Exception {
		edt(() -> null);
		return newest() == null;
	}

	/** The message of the showing option pane. */
	static String message() throws Exception {
		JDialog d = dialog(w -> !all(w, JOptionPane.class, p -> true).isEmpty());
		return find(d, JOptionPane.class, p -> true).getMessage().toString();
	}

	/** Presses a button of the showing dialog and waits until that dialog has closed. */
	static void press(String text) throws Exception {
		JDialog d = dialog(w -> !all(w, AbstractButton.class, b -> text.equals(b.getText())).isEmpty());
		later(button(d, text)::doClick);
		for (int i = 0; i < 200 && d.isShowing(); i++)
			Thread.sleep(50);
	}

	/** Selects the tab with that title and returns its panel. */
	static Container tab(String title) throws Exception {
		JTabbedPane tabs = find(host(), JTabbedPane.class, t -> true);
		return edt(() -> {
			tabs.setSelectedIndex(tabs.indexOfTab(title));
			return (Container) tabs.getSelectedComponent();
		});
	}

	/** Selects the plug-in's folder item, which activates it, and confirms the user-limit warning. */
	static void activate() throws Exception {
		if (AdminPanel.isActive())
			return;
		MainPane pane = host();
		edt(() -> { pane.folderList.setSelectedIndex(0); return null; });
		press("OK");
	}

	/** Selects the other folder item, which deactivates the plug-in. */
	static void deactivate() throws Exception {
		MainPane pane = host();
		edt(() -> { pane.folderList.setSelectedIndex(1); return null; });
	}

	/** Clicks a toolbar item of the active plug-in. */
	static FutureTask<Object> toolbar(String text) throws Exception {
		activate();
		return later(button(host(), text)::doClick);
	}
}
