/*
 * Loads settings once from system.properties on the classpath when the class initializes, and
 * serves them through one shared instance.
 */
package com.alrato.core.common.sytem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 系统配置：classpath 上的 system.properties，只加载一次
 */
public final class SystemInstance {
	private static final SystemInstance instance = new SystemInstance();

	private final Properties properties = new Properties();

	private SystemInstance(){
		try (InputStream in = SystemInstance.class.getResourceAsStream("/system.properties")) {
			// A UTF-8 reader keeps non-ASCII values intact; loading the raw stream would use
			// ISO-8859-1.
			properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static SystemInstance getIntance(){
		return instance;
	}

	public Object getProperty(String key){
		// Null for an absent key.
		return properties.getProperty(key);
	}
}
