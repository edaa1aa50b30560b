package stub.hospital;

/** The hospital stand-in's replies for this part of the app. */
class CallRoutes {
	static void register(HospitalServer server) {
	}
}
