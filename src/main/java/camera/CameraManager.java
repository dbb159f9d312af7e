package camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * The scanner's camera settings. No camera preview runs here; what the viewfinder needs is its framing
 * rect: a centred square of three quarters of the screen's shorter side.
 */
public final class CameraManager {
	private static CameraManager cameraManager;
	private final Context context;
	private Rect framingRect;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		// Only the first init counts. It keeps the application context, so no Activity is held by
		// the singleton.
		if (cameraManager == null) {
			cameraManager = new CameraManager(context.getApplicationContext());
		}
	}

	public static CameraManager get() {
		// Returns null until init has been called.
		return cameraManager;
	}

	public Rect getFramingRect() {
		// Computed once and kept, so later changes to the screen size or rotation do not change
		// it.
		if (framingRect == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// For example, a 1080×1920 screen gives side 810, left 135 and top 555.
			int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
			int left = (metrics.widthPixels - side) / 2;
			int top = (metrics.heightPixels - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}
}
