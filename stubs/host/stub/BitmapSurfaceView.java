/*
 * Stand-in for the device's display surface, for running the app under Robolectric here.
 * Robolectric's SurfaceView holder gives no canvas and never creates a surface, so this shadow
 * gives every SurfaceView a holder whose canvas draws into a bitmap of the view's size. A test or
 * launcher calls createSurface(view) once the view is laid out; that tells the view's callbacks
 * that the surface exists, as the device would, and the app's render thread then draws into the
 * bitmap.
 *
 * Use: @Config(shadows = BitmapSurfaceView.class) on the test.
 */
package stub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class BitmapSurfaceView extends ShadowSurfaceView {

	@RealObject
	private SurfaceView realView;

	private final BitmapHolder holder = new BitmapHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}

	/** The bitmap the surface's canvas draws into, or null before createSurface. */
	public static Bitmap getBitmap(final SurfaceView view) {
		return ((BitmapSurfaceView) Shadow.extract(view)).holder.bitmap;
	}

	/** Makes the surface at the view's laid-out size and tells the view's callbacks. */
	public static void createSurface(final SurfaceView view) {
		final BitmapHolder holder = ((BitmapSurfaceView) Shadow.extract(view)).holder;
		holder.bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		for (final SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
		}
	}

	/** Tells the view's callbacks that the surface is gone, which stops the render thread. */
	public static void destroySurface(final SurfaceView view) {
		final BitmapHolder holder = ((BitmapSurfaceView) Shadow.extract(view)).holder;
		for (final SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}

	/** Holder whose canvas draws into the bitmap; each frame is posted by unlocking it. */
	static final class BitmapHolder extends FakeSurfaceHolder {
		volatile Bitmap bitmap;

		@Override
		public Canvas lockCanvas() {
			final Bitmap target = bitmap;
			return target == null ? null : new Canvas(target);
		}

		@Override
		public Canvas lockCanvas(final Rect dirty) {
			// The dirty rectangle is ignored: the canvas covers the whole bitmap, where a device
			// clips it to that rectangle.
			return lockCanvas();
		}

		@Override
		public Rect getSurfaceFrame() {
			final Bitmap target = bitmap;
			return target == null ? new Rect() : new Rect(0, 0, target.getWidth(), target.getHeight());
		}
	}
}
