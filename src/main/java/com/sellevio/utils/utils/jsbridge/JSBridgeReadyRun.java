package com.sellevio.utils.utils.jsbridge;

class JSBridgeReadyRun implements JsMethodRun {

	JsBridgeConfigImpl config = JsBridgeConfigImpl.getInstance();
	@Override
	public String execJs() {
		StringBuilder ready = new StringBuilder();
		ready.append("var ready = window.")
			.append(config.getReadyFuncName())
			.append(";");
		StringBuilder result = new StringBuilder();
		// The try/catch keeps a missing ready function from breaking the injected script; the
		// ready function runs 100 ms later.
		result.append("try{").append(ready.toString())
			.append("if(ready && typeof(ready) === 'function'){setTimeout(ready, 100)}")
			.append("}catch(e){};");
		return result.toString();
	}

}
