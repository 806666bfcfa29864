/*
 * Chooses camera settings from what a Camera.Parameters object reports: a picture size, a preview
 * size and a preview frame rate, plus whether the first front or back camera has a camcorder
 * profile. Both size pickers sort the supported list in place with SIZE_ORDER and scan it from
 * small to large, returning early when a size is good enough. The model flags, read once when the
 * class loads, drop certain preview sizes on two devices.
 */
package app.camera;

import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.CamcorderProfile;
import android.os.Build;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CameraSizes {
	/**
	 * Sorts ascending by width, then by height when widths match, so 640x360 comes before 640x480
	 * and both come before 800x480.
	 */
	public static final Comparator<Camera.Size> SIZE_ORDER = new Comparator<Camera.Size>() {
		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			int diff = lhs.width - rhs.width;

			if (diff == 0) {
				diff = lhs.height - rhs.height;
			}

			return diff;
		}
	};

	/**
	 * Compared case-insensitively against Build.MODEL.
	 */
	public static final boolean IS_GALAXY_NEXUS = "Galaxy Nexus".equalsIgnoreCase(Build.MODEL);
	public static final boolean IS_GT_I9500 = "GT-I9500".equalsIgnoreCase(Build.MODEL);

	/**
	 * frontFacing selects the front camera, otherwise the back one. Only the first camera with that
	 * facing is checked. Returns false if there is none.
	 */
	public static boolean hasCameraProfile(boolean frontFacing, int quality) {
		int camerasCount = Camera.getNumberOfCameras();

		CameraInfo cameraInfo = new CameraInfo();
		for (int camera = 0; camera < camerasCount; ++camera) {
			Camera.getCameraInfo(camera, cameraInfo);

			if (cameraInfo.facing == (frontFacing ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK)) {
				return CamcorderProfile.hasProfile(camera, quality);
			}
		}

		return false;
	}

	/**
	 * Returns an exact match at once, or the first size larger than the target in both dimensions
	 * whose aspect ratio is within 0.01 of the target's. Otherwise returns the smallest sorted
	 * size that covers the target in both dimensions, or the largest size if none does. For target
	 * 1280x720 with sizes 640x480, 1280x960 and 1920x1080, the result is 1920x1080, since
	 * 1920/1080 matches 1280/720. Returns null for an empty list.
	 */
	public static Camera.Size getPictureSize(Camera.Parameters parameters, int targetWidth, int targetHeight) {
		List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
		Collections.sort(sizes, SIZE_ORDER);

		Camera.Size bestSize = null;

		for (Camera.Size currSize : sizes) {
			if (currSize.width == targetWidth && currSize.height == targetHeight) {
				return currSize;
			}

			if (currSize.width > targetWidth && currSize.height > targetHeight) {
				float currDiff = Math.abs((float) currSize.width / (float) currSize.height - (float) targetWidth / (float) targetHeight);
				if (currDiff < 0.01) {
					return currSize;
				}
			}

			// bestSize keeps being replaced until it reaches the target in both dimensions; from
			// then on it stays fixed.
			if (bestSize == null || bestSize.width < targetWidth || bestSize.height < targetHeight) {
				bestSize = currSize;
			}
		}

		return bestSize;
	}

	/**
	 * Keeps the largest allowed size that fits within the target, or the smallest allowed size if
	 * none fits. For target 800x600 with sizes 640x480 and 1280x720, 640x480 is chosen and the
	 * scan stops at 1280x720. Returns null when every size is skipped or the list is empty.
	 */
	public static Camera.Size getPreviewSize(Camera.Parameters parameters, CameraInfo cameraInfo, int targetWidth, int targetHeight) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		Collections.sort(sizes, SIZE_ORDER);

		Camera.Size bestSize = null;
		for (Camera.Size currSize : sizes) {
			// Skip sizes rejected by the alignment check
			if (AlignmentUtils.isUnaligned(currSize.width, 16) || AlignmentUtils.isUnaligned(currSize.height, 16)) {
				continue;
			}

			// Skip sizes excluded on specific devices
			if (IS_GALAXY_NEXUS && (
								(currSize.width == 176 && currSize.height == 144) ||
								(currSize.width == 320 && currSize.height == 240))) {
				continue;
			}

			if (IS_GT_I9500 && cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK && (
								(currSize.width == 176 && currSize.height == 144) ||
								(currSize.width == 352 && currSize.height == 288) ||
								(currSize.width == 528 && currSize.height == 432) ||
								(currSize.width == 1008 && currSize.height == 566) ||
								(currSize.width == 1024 && currSize.height == 768) ||
								(currSize.width == 1056 && currSize.height == 864)
						)) {
				continue;
			}

			if (bestSize == null || (currSize.width <= targetWidth && currSize.height <= targetHeight)) {
				bestSize = currSize;
			}

			// Stops at the first allowed size that exceeds the target in both dimensions.
			if (currSize.width > targetWidth && currSize.height > targetHeight) {
				break;
			}
		}

		return bestSize;
	}

	/**
	 * Returns the highest rate not above maxFps, or the lowest rate if all are above it, or null
	 * if the list is null or empty. With rates 15, 24 and 30 and maxFps 25, the result is 24; with
	 * maxFps 10 it is 15.
	 */
	public static Integer getPreviewFrameRate(Camera.Parameters parameters, int maxFps) {
		List<Integer> rates = parameters.getSupportedPreviewFrameRates();
		Integer bestRate = null;

		if (rates != null) {
			Collections.sort(rates, new Comparator<Integer>() {
				@Override
				public int compare(Integer lhs, Integer rhs) {
					return lhs.intValue() - rhs.intValue();
				}
			});

			for (Integer currRate : rates) {
				if (bestRate == null || currRate.intValue() <= maxFps) {
					bestRate = currRate;
				}
			}
		}

		return bestRate;
	}
}
