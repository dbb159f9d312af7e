package com.mx.talbetia.sdk.qrcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.mx.teldalio.R;

import camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial transparency outside
 * it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView extends View {

	/**
	 * 刷新界面的时间
	 */
	private static final long ANIMATION_DELAY_MS = 100L;

	/**
	 * 扫描线移动的距离
	 */
	private static final int SCAN_STEP = 5;

	/**
	 * 扫描线距扫描框左右两边的距离
	 */
	private static final int FRAME_MARGIN = 3;

	/**
	 * 中间那条线每次刷新移动的距离
	 */
	private static final int MIDDLE_LINE_STEP = 5;

	/**
	 * 完全不透明时的透明度值
	 */
	private static final int OPAQUE_ALPHA = 255;

	private static final int[] LASER_ALPHA_TABLE = { 0, 64, 128, 192, 255, 192, 128, 64 };

	/*
	 * 扫描框的底边位置
	 */
	private int frameBottom;

	private int frameCounter;

	/**
	 * 扫描线的Y坐标
	 */
	private int scanLineY;

	private Collection<ResultPoint> lastResultPoints;

	private Collection<ResultPoint> possibleResultPoints;

	private Bitmap resultBitmap;

	/**
	 * 画笔对象的引用
	 */
	private final Paint paint;

	/**
	 * 扫描框外阴影部分的颜色
	 */
	private final int maskColor;

	private final int resultColor;

	private final int cornerColor;

	private final int borderColor;

	private final int laserColor;

	private final int pointColor;

	/**
	 * 扫描线的起始位置是否已初始化
	 */
	boolean frameInitialized;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every time
		// in onDraw().
		paint = new Paint();
		final Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		cornerColor = resources.getColor(R.color.viewfinder_frame);
		borderColor = resources.getColor(R.color.viewfinder_frame1);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		pointColor = resources.getColor(R.color.possible_result_points);
		frameCounter = 0;
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	public void setResultBitmap(final Bitmap resultBitmap) {
		this.resultBitmap = resultBitmap;
		invalidate();
	}

	/**
	 * 添加特征点
	 */
	public void addPossibleResultPoint(final ResultPoint point) {
		// This does not invalidate. The point appears on the next scheduled redraw, placed
		// relative to the frame's top-left corner.
		possibleResultPoints.add(point);
	}


	/**
	 * Redrawn on every animation tick. It does a full mask pass, then either the result bitmap or
	 * the live viewfinder. Only the live viewfinder re-posts the next tick, so setting a result
	 * bitmap stops the animation.
	 */
	@Override
	public void onDraw(final Canvas canvas) {
		//获取扫描框的矩形
		final Rect frame = CameraManager.get().getFramingRect();
		//如果矩阵框是空对象，那么直接跳出本函数
		if (frame == null) {
			// With no framing rect nothing is drawn and no redraw is scheduled, so the animation
			// stays stopped until something else invalidates the view.
			return;
		}

		//设置飞线动画过程。
		if (!frameInitialized) {
			// Done only on the first drawn frame. Setting frameInitialized back to false makes the
			// scan line restart from the top.
			frameInitialized = true;
			scanLineY = frame.top;
			frameBottom = frame.bottom;
		}

		final int width = canvas.getWidth();
		final int height = canvas.getHeight();

		// Once a result bitmap is shown, the area outside the frame switches from the mask color
		// to the result color.
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// These four strips cover everything outside the frame, and the frame's right and bottom
		// edges count as inside. For a frame of (100,200,400,500), the strips leave x 100..400 and
		// y 200..500 uncovered, which is why the +1 offsets are needed.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(OPAQUE_ALPHA);
			// The paint still carries the mask color's alpha, which bitmap drawing would apply, so
			// the alpha is reset to fully opaque first.
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {
			// Draw a two pixel solid border inside the framing rect
			paint.setColor(borderColor);
			// Two-pixel border lying on the frame's own edge pixels: top rows top..top+1, bottom
			// rows bottom-1..bottom.
			canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
			canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
			canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
			canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

			// Draw the framing rect corners
			paint.setColor(cornerColor);
			// Corner marks are 15 px long and 3 px thick, sticking out 1 px beyond the frame edge.
			canvas.drawRect(frame.left, frame.top - 1, frame.left + 15, frame.top + 2, paint);
			canvas.drawRect(frame.right - 15, frame.top - 1, frame.right, frame.top + 2, paint);
			canvas.drawRect(frame.left - 1, frame.top, frame.left + 2, frame.top + 15, paint);
			canvas.drawRect(frame.left - 1, frame.bottom - 15, frame.left + 2, frame.bottom, paint);

			canvas.drawRect(frame.right - 2, frame.top, frame.right + 1, frame.top + 15, paint);
			canvas.drawRect(frame.right - 2, frame.bottom - 15, frame.right + 1, frame.bottom, paint);
			canvas.drawRect(frame.left, frame.bottom - 1, frame.left + 15, frame.bottom + 2, paint);
			canvas.drawRect(frame.right - 15, frame.bottom - 1, frame.right, frame.bottom + 2, paint);

			paint.setColor(laserColor);
			// Draw a "laser scanner" line moving down through the frame to show decoding is active
			scanLineY += MIDDLE_LINE_STEP;
			// The line wraps back to the top. With top 200, bottom 500 and a step of 5, it draws
			// at 205, 210 … 495 and then 200.
			if (scanLineY >= frame.bottom) {
				scanLineY = frame.top;
			}
			// A 4 px tall line centred on scanLineY, inset FRAME_MARGIN px from each side.
			canvas.drawRect(frame.left + FRAME_MARGIN, scanLineY - 2, frame.right - FRAME_MARGIN, scanLineY + 2, paint);

			// Draw the new possible result points large and the previous ones small and faded.
			final Collection<ResultPoint> currentPossible = possibleResultPoints;
			final Collection<ResultPoint> currentLast = lastResultPoints;
			if (currentPossible.isEmpty()) {
				// With no new points, the previous generation is dropped, so small points last
				// only one frame.
				lastResultPoints = null;
			} else {
				// The set is swapped before drawing, so points added from now on go to the next
				// frame. Each point is drawn large once, small once, and then disappears.
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastResultPoints = currentPossible;
				paint.setAlpha(OPAQUE_ALPHA);
				paint.setColor(pointColor);
				for (final ResultPoint point : currentPossible) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(OPAQUE_ALPHA / 2);
				paint.setColor(pointColor);
				for (final ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
				}
			}

			// Request another update at the animation interval, but only repaint the laser line,
			// not the entire viewfinder mask.
			postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
		}
	}
}
