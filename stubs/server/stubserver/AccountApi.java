/* The backend stand-in's answers for this area's requests (see MallServer). */
package stubserver;

class AccountApi {
	static void register(MallServer server) {
	}
}
