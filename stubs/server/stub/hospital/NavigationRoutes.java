package stub.hospital;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

/** The hospital stand-in's replies for this part of the app: the floor map's name and picture. */
class NavigationRoutes {
	static void register(HospitalServer server) {
		// The current floor map's file name, as plain text.
		server.route("GET", "/proxy/hospitals/demo/getFloorNavigationMapName",
				r -> HospitalServer.text(200, server.data.getJSONObject("navigation").getString("mapName")));
		// The picture of the map named in the photoName header.
		server.route("GET", "/proxy/hospitals/sample/getFloorNavigationMap", r -> {
			JSONObject navigation = server.data.getJSONObject("navigation");
			if (!navigation.getString("mapName").equals(r.header("photoName"))) {
				return HospitalServer.json(404, HospitalServer.message("没有这张楼层图"));
			}
			return HospitalServer.bytes("image/png", Files.readAllBytes(Paths.get(navigation.getString("picture"))));
		});
	}
}
