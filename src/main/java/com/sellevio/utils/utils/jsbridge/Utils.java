/*
 * Reflection helpers for the bridge. getAllMethod turns a class's public static methods into
 * JsMethod entries keyed by name, choosing by the parameter-shape code from ParameterType.
 * classIsRelative tests type compatibility.
 */
package com.sellevio.utils.utils.jsbridge;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

final class Utils {

	/**
	 * 检索指定类型(class)中的所有符合规范的函数注册到 methodsMap中
	 */
	public static HashMap getAllMethod(String protocol, Class clazz) {
		HashMap methodsMap = new HashMap();
		for (Method method : clazz.getDeclaredMethods()) {
			// Exact match, so a method also marked final or synchronized has extra modifier bits
			// and is skipped.
			if (method.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)) {
				String methodName = method.getName();
				if (methodName != null) {
					Class[] paramsType = method
							.getParameterTypes();
					int paramsTypeCode = ParameterType
							.getParameterType(paramsType);
					switch (paramsTypeCode) {
					case 21:
					case 31:
					case 32:
					case 41:
						// A later overload with the same name replaces the earlier entry.
						methodsMap.put(methodName, JsMethod.create(true,
								protocol, method, paramsTypeCode));
						break;

					case 11:
					case 22:
					case 23:
					case 33:
						methodsMap.put(methodName, JsMethod.create(false,
								protocol, method, paramsTypeCode));
						break;

					// Other parameter shapes are not registered.
					default:
						break;
					}
				}
			}
		}
		return methodsMap;
	}

	/**
	 * 判断cls是否与superCls有 派生关系
	 */
	public static boolean classIsRelative(Class cls, Class superCls) {
		return cls != null && superCls != null
				&& (superCls.isAssignableFrom(cls) || superCls.equals(cls));
	}
}
