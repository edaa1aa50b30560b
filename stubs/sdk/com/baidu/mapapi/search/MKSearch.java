package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the map SDK's search service, a server that can't be had. Each answer is computed
 * from the request and the places file (stubs/sdk/baidu-places.json, or the file named by the
 * setting baidu.data: cities, places and bus lines with their positions), and reaches the listener
 * later on the main thread, as the SDK's answers do. Nothing found gives the error RESULT_NOT_FOUND.
 */
public class MKSearch {
	/** Places on one page of an answer. */
	static final int PAGE_CAPACITY = 10;
	/** The error of a search that finds nothing. */
	static final int RESULT_NOT_FOUND = 100;

	/** A place, or a bus line (with its stops), of the places file. */
	private static class Entry {
		String uid, name, category, city;
		boolean cater;
		List<MKStep> stops = new ArrayList<MKStep>();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private BMapManager manager;
	private MKSearchListener listener;
	/** Everything the last place search found, which goToPoiPage pages through. */
	private List<MKPoiInfo> lastFound;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return manager != null;
	}

	/** The places of a category, or whose name holds the key, within radius metres of the point, nearest first. */
	public int poiSearchNearBy(String key, final GeoPoint center, int radius) {
		List<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		for (Entry e : entries("places")) {
			if (matches(e, key) && distance(center, point(e)) <= radius) {
				found.add(poi(e));
			}
		}
		Collections.sort(found, Comparator.comparingDouble(p -> distance(center, p.pt)));
		return answerPois(found, new ArrayList<MKCityListInfo>(), 0);
	}

	/** The places and bus lines of the city that match the key; if none, the other cities that have some. */
	public int poiSearchInCity(String city, String key) {
		List<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		ArrayList<MKCityListInfo> cities = new ArrayList<MKCityListInfo>();
		List<String> cityNames = new ArrayList<String>();
		List<Entry> all = entries("places");
		all.addAll(entries("buslines"));
		for (Entry e : all) {
			if (!matches(e, key)) {
				continue;
			}
			if (e.city.equals(city)) {
				found.add(poi(e));
			} else if (!cityNames.contains(e.city)) {
				cityNames.add(e.city);
				MKCityListInfo info = new MKCityListInfo();
				info.city = e.city;
				cities.add(info);
			}
		}
		if (!found.isEmpty()) {
			cities.clear();
		}
		return answerPois(found, cities, 0);
	}

	/** Another page (from 0) of the last place search; -1 when there was none. */
	public int goToPoiPage(int page) {
		if (lastFound == null) {
			return -1;
		}
		return answerPois(lastFound, new ArrayList<MKCityListInfo>(), page);
	}

	public int poiDetailSearch(String uid) {
		int error = RESULT_NOT_FOUND;
		for (Entry e : entries("places")) {
			if (e.uid.equals(uid) && e.cater) {
				error = 0;
			}
		}
		final int answer = error;
		return answer(() -> listener.onGetPoiDetailSearchResult(0, answer));
	}

	/** The bus line with the uid (as a place search finds it) in the city, with its stops. */
	public int busLineSearch(String city, String uid) {
		MKBusLineResult result = null;
		for (Entry e : entries("buslines")) {
			if (e.uid.equals(uid) && e.city.equals(city)) {
				result = new MKBusLineResult(e.name, new MKRoute(e.stops));
			}
		}
		final MKBusLineResult answer = result;
		return answer(() -> listener.onGetBusDetailResult(answer, answer == null ? RESULT_NOT_FOUND : 0));
	}

	/** A straight leg from start to end, when both lie in their cities. */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKDrivingRouteResult result = inCity(startCity, start.pt) && inCity(endCity, end.pt)
				? new MKDrivingRouteResult(start, new MKRoutePlan(leg(start.pt, end.pt))) : null;
		return answer(() -> listener.onGetDrivingRouteResult(result, result == null ? RESULT_NOT_FOUND : 0));
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKWalkingRouteResult result = inCity(startCity, start.pt) && inCity(endCity, end.pt)
				? new MKWalkingRouteResult(start, new MKRoutePlan(leg(start.pt, end.pt))) : null;
		return answer(() -> listener.onGetWalkingRouteResult(result, result == null ? RESULT_NOT_FOUND : 0));
	}

	/**
	 * Walk to a stop, ride the line to the stop nearest the end, walk on: of the city's lines, the
	 * one with the least walking whose nearest stops to start and end differ.
	 */
	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		MKTransitRoutePlan best = null;
		double bestWalk = Double.MAX_VALUE;
		if (inCity(city, start.pt) && inCity(city, end.pt)) {
			for (Entry line : entries("buslines")) {
				if (!line.city.equals(city)) {
					continue;
				}
				int on = nearest(line.stops, start.pt);
				int off = nearest(line.stops, end.pt);
				double walk = distance(start.pt, line.stops.get(on).getPoint())
						+ distance(line.stops.get(off).getPoint(), end.pt);
				if (on != off && walk < bestWalk) {
					bestWalk = walk;
					List<MKStep> ride = new ArrayList<MKStep>(line.stops.subList(Math.min(on, off), Math.max(on, off) + 1));
					if (on > off) {
						Collections.reverse(ride);
					}
					best = new MKTransitRoutePlan(Arrays.asList(leg(start.pt, ride.get(0).getPoint()), new MKRoute(ride),
							leg(ride.get(ride.size() - 1).getPoint(), end.pt)));
				}
			}
		}
		final MKTransitRouteResult result = best == null ? null : new MKTransitRouteResult(start, best);
		return answer(() -> listener.onGetTransitRouteResult(result, result == null ? RESULT_NOT_FOUND : 0));
	}

	private int answerPois(List<MKPoiInfo> found, ArrayList<MKCityListInfo> cities, int page) {
		lastFound = found;
		int from = Math.min(page * PAGE_CAPACITY, found.size());
		ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>(
				found.subList(from, Math.min(from + PAGE_CAPACITY, found.size())));
		final MKPoiResult result = pois.isEmpty() && cities.isEmpty() ? null : new MKPoiResult(pois, cities);
		return answer(() -> listener.onGetPoiResult(result, 0, result == null ? RESULT_NOT_FOUND : 0));
	}

	/** Hands the answer on later, on the main thread; without a map manager no search starts. */
	private int answer(Runnable callback) {
		if (manager == null) {
			return -1;
		}
		handler.post(callback);
		return 0;
	}

	private static boolean matches(Entry e, String key) {
		return key.equals(e.category) || (!key.isEmpty() && e.name.contains(key));
	}

	private static MKPoiInfo poi(Entry e) {
		MKPoiInfo info = new MKPoiInfo();
		info.uid = e.uid;
		info.name = e.name;
		info.pt = point(e);
		info.ePoiType = e.category == null ? 2 : 0;
		info.hasCaterDetails = e.cater;
		return info;
	}

	/** A place's position (a place is read as its one stop), or a line's first stop. */
	private static GeoPoint point(Entry e) {
		return e.stops.get(0).getPoint();
	}

	private static MKRoute leg(GeoPoint from, GeoPoint to) {
		return new MKRoute(Arrays.asList(new MKStep(from, "起点"), new MKStep(to, "终点")));
	}

	private static int nearest(List<MKStep> stops, GeoPoint p) {
		int best = 0;
		for (int i = 1; i < stops.size(); i++) {
			if (distance(stops.get(i).getPoint(), p) < distance(stops.get(best).getPoint(), p)) {
				best = i;
			}
		}
		return best;
	}

	private static boolean inCity(String name, GeoPoint p) {
		try {
			JSONArray cities = data().getJSONArray("cities");
			for (int i = 0; i < cities.length(); i++) {
				JSONObject c = cities.getJSONObject(i);
				if (c.getString("name").equals(name)
						&& distance(p, geo(c.getDouble("lat"), c.getDouble("lon"))) <= c.getDouble("radius")) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The places ("places") or the bus lines ("buslines") of the places file. */
	private static List<Entry> entries(String kind) {
		try {
			JSONArray list = data().getJSONArray(kind);
			List<Entry> entries = new ArrayList<Entry>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				Entry e = new Entry();
				e.uid = o.getString("uid");
				e.name = o.getString("name");
				e.city = o.getString("city");
				e.category = o.has("category") ? o.getString("category") : null;
				e.cater = o.optBoolean("cater");
				JSONArray stops = o.has("stops") ? o.getJSONArray("stops") : new JSONArray().put(o);
				for (int j = 0; j < stops.length(); j++) {
					JSONObject s = stops.getJSONObject(j);
					e.stops.add(new MKStep(geo(s.getDouble("lat"), s.getDouble("lon")), s.getString("name")));
				}
				entries.add(e);
			}
			return entries;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject data() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get(
				System.getProperty("baidu.data", "stubs/sdk/baidu-places.json"))), StandardCharsets.UTF_8));
	}

	private static GeoPoint geo(double lat, double lon) {
		return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
	}

	/** Metres between two points along the earth's surface. */
	static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6), lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1, dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
