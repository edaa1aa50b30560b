package stub.hospital;

/** The hospital stand-in's replies for this part of the app. */
class BookingRoutes {
	static void register(HospitalServer server) {
	}
}
