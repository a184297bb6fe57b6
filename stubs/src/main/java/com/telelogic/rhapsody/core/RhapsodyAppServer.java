/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import javax.swing.SwingUtilities;

/**
 * The host's entry point. main does what the host does with a plug-in:
 * RhapsodyAppServer PLUGINCLASS [--invoke | --trigger=T | --check | MENUITEM ...]
 * with the model file named by -Drhapsody.project, one call after the other.
 */
public class RhapsodyAppServer {
	private static RPApplication application;

	/** The one application of this JVM; it opens the model file named by -Drhapsody.project on first use. */
	public static synchronized IRPApplication getActiveRhapsodyApplication() {
		if (application == null) {
			application = new RPApplication();
			String model = System.getProperty("rhapsody.project");
			if (model != null)
				application.openModel(model);
		}
		return application;
	}

	public static IRPApplication getActiveRhapsodyApplicationByID(String id) {
		IRPApplication app = getActiveRhapsodyApplication();
		return app.getApplicationConnectionString().equals(id) ? app : null;
	}

	public static void main(String[] args) throws Throwable {
		if (args.length == 0) {
			System.err.println("usage: RhapsodyAppServer PLUGINCLASS [--invoke | --trigger=T | --check | MENUITEM ...]");
			System.exit(2);
		}
		RPApplication app = (RPApplication) getActiveRhapsodyApplication();
		Class<?> pluginClass = Class.forName(args[0]);
		Method init = pluginClass.getMethod("RhpPluginInit", IRPApplication.class);
		Object plugin = Modifier.isStatic(init.getModifiers()) ? null : pluginClass.getDeclaredConstructor().newInstance();
		call(plugin, init, app);
		for (String item : Arrays.asList(args).subList(1, args.length)) {
			afterQueuedWork();
			if (item.equals("--check"))
				app.checkModel();
			else if (item.equals("--invoke"))
				call(plugin, pluginClass.getMethod("RhpPluginInvokeItem"));
			else if (item.startsWith("--trigger="))
				call(plugin, pluginClass.getMethod("OnTrigger", String.class), item.substring("--trigger=".length()));
			else
				call(plugin, pluginClass.getMethod("OnMenuItemSelect", String.class), item);
		}
		if (plugin instanceof RPUserPlugin) {
			afterQueuedWork();
			((RPUserPlugin) plugin).RhpPluginCleanup();
			((RPUserPlugin) plugin).RhpPluginFinalCleanup();
		}
	}

	/**
	 * Waits until what the last call queued on the Swing event thread has run, as it has in the host
	 * by the time a user picks the next item.
	 */
	private static void afterQueuedWork() throws InvocationTargetException, InterruptedException {
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static void call(Object plugin, Method method, Object... args) throws Throwable {
		try {
			method.invoke(plugin, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
