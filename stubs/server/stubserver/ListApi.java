/* The backend stand-in's answers for this area's requests (see MallServer). */
package stubserver;

class ListApi {
	static void register(MallServer server) {
	}
}
