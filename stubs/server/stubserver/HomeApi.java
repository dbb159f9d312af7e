/* The backend stand-in's answers for this area's requests (see MallServer). */
package stubserver;

class HomeApi {
	static void register(MallServer server) {
	}
}
