package task;

/** Told on the main thread when a task's reply came (onSuccess) or none did (onFailure). */
public interface TaskCallback {
	/**
	 * Called even when the code marks a refusal, so read the task's code.
	 */
	void onSuccess();

	void onFailure();
}
