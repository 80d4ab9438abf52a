// Stand-in for the camera (a device the host does not have): the scanner takes its frames from here.
package standin;

import android.graphics.Bitmap;

/**
 * Holds the next frame the camera would deliver; a test sets it, and taking it leaves the camera
 * with no frame again.
 */
public class CameraStandIn {
	private static Bitmap sNextFrame;

	/** Test hook: the frame the camera delivers next. */
	public static synchronized void setNextFrame(Bitmap frame) {
		sNextFrame = frame;
	}

	/** The next frame, or null when the camera has none. */
	public static synchronized Bitmap takeFrame() {
		Bitmap frame = sNextFrame;
		sNextFrame = null;
		return frame;
	}
}
