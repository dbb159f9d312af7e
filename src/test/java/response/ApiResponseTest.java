/*
 * Runs ApiResponse tasks against the stub backend and records which callback fires; Mall.await
 * runs the main looper until one has fired.
 */
package response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import task.TaskCallback;
import testutil.Mall;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseTest {
	private final List<String> told = new ArrayList<String>();

	private TaskCallback recorder() {
		return new TaskCallback() {
			@Override
			public void onSuccess() {
				told.add("success");
			}

			@Override
			public void onFailure() {
				told.add("failure");
			}
		};
	}

	@Test
	public void aReplyGivesItsCodeAndSuccess() {
		Mall.server();
		// A request answered with code 1001 still reports success, because a reply came; the code
		// is kept on task.code.
		ApiResponse task = new ApiResponse("", RuntimeEnvironment.getApplication(), null, "{\"request\":\"NO_SUCH\",\"param\":{}}");
		task.execute(recorder());
		Mall.await(() -> !told.isEmpty());
		assertEquals("[success]", told.toString());
		assertEquals(1001, task.code);
	}

	@Test
	public void noReplyGivesFailure() {
		// The backend is stopped right after it starts, so nothing listens at the configured URL:
		// the task fails and reply stays null.
		Mall.server().stop();
		ApiResponse task = new ApiResponse("", RuntimeEnvironment.getApplication(), null, "{\"request\":\"LOGO\"}");
		task.execute(recorder());
		Mall.await(() -> !told.isEmpty());
		assertEquals("[failure]", told.toString());
		assertNull(task.reply);
	}
}
