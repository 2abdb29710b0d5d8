/*
 * A single hook run when a shake completes; ShakeCompleteCallbackImpl implements it.
 */
package cn.net.qualeza.inurse.ui;

public interface ShakeCompleteCallback {
	
	public void onShakeComplete();
}
