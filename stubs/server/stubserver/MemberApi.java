/* The backend stand-in's answers for this area's requests (see MallServer). */
package stubserver;

class MemberApi {
	static void register(MallServer server) {
	}
}
