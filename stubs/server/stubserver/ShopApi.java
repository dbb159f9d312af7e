/* The backend stand-in's answers for this area's requests (see MallServer). */
package stubserver;

class ShopApi {
	static void register(MallServer server) {
	}
}
