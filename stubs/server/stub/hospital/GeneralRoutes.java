package stub.hospital;

/** The hospital stand-in's replies for this part of the app. */
class GeneralRoutes {
	static void register(HospitalServer server) {
	}
}
