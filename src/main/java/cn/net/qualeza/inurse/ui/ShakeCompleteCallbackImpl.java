/*
 * Reacts to a completed shake by playing the animation, stopping the detector and vibrating. With
 * no network it opens the settings dialog and resets the detector. Otherwise it sends
 * sendUbidMessage with the user id, and shakeHandler takes the reply.
 */
package cn.net.qualeza.inurse.ui;

import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

class ShakeCompleteCallbackImpl implements ShakeCompleteCallback {
	
	final ShakeActivity activity;
	
	ShakeCompleteCallbackImpl(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShakeComplete() { // shake complete callback
		activity.playShakeAnimation();
		activity.shakeDetector.stop();
		 
		activity.vibratePhone(); 
		
		if (!FileAndImageUtils.isNetworkConnected(activity)) {
			FileAndImageUtils.showNetworkSettingsDialog(activity);
			activity.shakeDetector.reset();
		} else {
			ApiRequest.sendUbidMessage(activity.userId, activity.shakeHandler);
		}
	}
}
