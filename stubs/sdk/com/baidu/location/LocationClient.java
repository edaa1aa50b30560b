package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the location SDK's client, a device that can't be had: while started it reports a
 * set position, the "location" of the places file (stubs/sdk/baidu-places.json, or the file named by
 * the setting baidu.data), or the setting baidu.location ("latitude,longitude") when given. Each fix
 * reaches the listeners later on the main thread.
 */
public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	/** 0 when a fix is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(() -> {
			if (started) {
				BDLocation fix = position();
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(fix);
				}
			}
		});
		return 0;
	}

	public void stop() {
		started = false;
	}

	private static BDLocation position() {
		try {
			String set = System.getProperty("baidu.location");
			if (set != null) {
				String[] latLon = set.split(",");
				return new BDLocation(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
			}
			JSONObject location = new JSONObject(new String(Files.readAllBytes(Paths.get(
					System.getProperty("baidu.data", "stubs/sdk/baidu-places.json"))), StandardCharsets.UTF_8))
					.getJSONObject("location");
			return new BDLocation(location.getDouble("lat"), location.getDouble("lon"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
