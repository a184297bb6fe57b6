package testkit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/** The host's side of a run: its output window, and a user answering the plug-in's dialogs. */
public final class Host {
	public interface Start {
		void run() throws Throwable;
	}

	/** What the start prints to the host's output window (standard output in the stand-in). */
	public static String output(Start start) throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			start.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString("UTF-8");
	}

	/** What the start, run on a thread of its own, prints while the user answers its dialogs on this thread. */
	public static String output(Runnable start, Start user) throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		Thread plugin = new Thread(start);
		try {
			plugin.start();
			user.run();
			plugin.join(60000);
		} finally {
			System.setOut(out);
		}
		return bytes.toString("UTF-8");
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> T find(Component c, Class<T> type, Predicate<T> test) {
		if (type.isInstance(c) && c.isShowing() && test.test((T) c))
			return (T) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, test);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Waits for a showing component of that type that passes the test. */
	public static <T extends Component> T await(Class<T> type, Predicate<T> test) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				T found = find(w, type, test);
				if (found != null)
					return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showed");
	}

	public static void click(String text) throws Exception {
		AbstractButton button = await(AbstractButton.class, b -> text.equals(b.getText()));
		// An option pane clears its answer when its shown event arrives; a click queued before that
		// event would be lost, so the event is given time to be queued first.
		Thread.sleep(200);
		SwingUtilities.invokeAndWait(button::doClick);
	}

	public static void choose(java.io.File file) throws Exception {
		JFileChooser chooser = await(JFileChooser.class, c -> true);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}
}
