/*
 * Reads build metadata from the PackageBuildInfo.txt asset into a key/value map once, at
 * construction, and serves the build version from that map. A fixed fallback string is returned
 * when the entry is absent.
 */
package com.soldelin.core.frontend.payment;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class BuildInfo {
	final Map<String, String> values;

	public BuildInfo(Context context) {
		values = readFromFile(context);
	}

	public String getBuildVersion() {
		String version = values.get("BuildVersion");
		// Also reached when the asset could not be read, since values is then empty.
		if (version == null) {
			version = "unknown (HEAD)";
		}
		return version;
	}

	/**
	 * Any read failure, including a missing asset, is printed and keeps whatever entries were
	 * parsed before it. The returned map is never null.
	 */
	private static Map<String, String> readFromFile(Context context) {
		Map<String, String> result = new HashMap<String, String>();
		AssetManager assetManager = context.getAssets();
		if (assetManager != null) {
			try (InputStream inputStream = assetManager.open("PackageBuildInfo.txt")) {
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
					String line;
                    while ((line = reader.readLine()) != null) {
						if (line.startsWith("#")) {
							continue; // comment
                        }
                        // Splits on the first colon only, so "a:b:c" gives key "a" and value
                        // "b:c". Lines without a colon are skipped, and a repeated key keeps its
                        // last value.
                        String[] parts = line.split(":", 2);
						if (parts.length == 2) {
							result.put(parts[0].trim(), parts[1].trim());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
