package pl.galmetor.melbtram;

import android.os.Handler;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;

/**
 * The extension's service, started by the watch's host app. It makes the control for a
 * SmartWatch 2 display only.
 */
public class SampleExtensionService extends ExtensionService {

	@Override
	protected boolean isDisplaySizeSupported(int width, int height) {
		return width == SampleControlSmartWatch2.getSupportedControlWidth(this)
				&& height == SampleControlSmartWatch2.getSupportedControlHeight(this);
	}

	@Override
	protected ControlExtension createControlExtension(String hostAppPackageName) {
		return new SampleControlSmartWatch2(hostAppPackageName, this, new Handler());
	}
}
