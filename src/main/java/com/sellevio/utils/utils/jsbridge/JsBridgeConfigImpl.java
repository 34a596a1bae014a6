package com.sellevio.utils.utils.jsbridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bridge's one configuration: protocol, ready function, modules and the scripts run after
 * the modules are defined.
 */
public class JsBridgeConfigImpl implements JsBridgeConfig {
	/**
	 * One configuration is shared by every WebView that uses the bridge.
	 */
	private static final JsBridgeConfigImpl instance = new JsBridgeConfigImpl();
	private String protocol = DEFAULT_PROTOCOL;
	private String readyFuncName;
	/** Each module's methods by name, under the module's name. */
	private final Map<String, HashMap> modules = new LinkedHashMap<>();
	private final List<JsMethodRun> methodRuns = new ArrayList<>();

	public static JsBridgeConfigImpl getInstance() {
		return instance;
	}

	@Override
	public JsBridgeConfig setLoadReadyFuncName(String functionName) {
		readyFuncName = functionName;
		return this;
	}

	@Override
	public JsBridgeConfig setProtocol(String protocol) {
		this.protocol = protocol;
		return this;
	}

	/** A module registered again replaces its methods, under the current protocol. */
	@Override
	public JsBridgeConfig registerModule(Class... moduleClasses) {
		for (Class moduleClass : moduleClasses) {
			// The instance is made only to read the module name, because methods are called with
			// no receiver. LinkedHashMap keeps a module's first place when it is registered again.
			modules.put(((JsModule) newInstance(moduleClass)).getModuleName(),
					Utils.getAllMethod(protocol, moduleClass));
		}
		return this;
	}

	@Override
	public JsBridgeConfig registerMethodRun(Class... methodRunClasses) {
		for (Class methodRunClass : methodRunClasses) {
			// Runs keep their registration order, and a class registered twice runs twice.
			methodRuns.add((JsMethodRun) newInstance(methodRunClass));
		}
		return this;
	}

	public String getProtocol() {
		return protocol;
	}

	/** The set name, else "on" + protocol + "Ready". */
	public String getReadyFuncName() {
		// For example, protocol "jsbridge" with no name set gives "onjsbridgeReady".
		return readyFuncName != null ? readyFuncName : "on" + protocol + "Ready";
	}

	Map<String, HashMap> getModules() {
		return modules;
	}

	/** The registered runs, then the one that calls the page's ready function. */
	List<JsMethodRun> getMethodRuns() {
		// A new list is made on each call, so the ready run is never stored and is added once per
		// injection.
		List<JsMethodRun> runs = new ArrayList<>(methodRuns);
		runs.add(new JSBridgeReadyRun());
		return runs;
	}

	private static Object newInstance(Class type) {
		try {
			// Class.newInstance needs an accessible no-argument constructor. Its failures are
			// rethrown naming the class.
			return type.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(type.getName(), e);
		}
	}
}
