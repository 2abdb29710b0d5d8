/*
 * Shake screen with an upper and a lower image panel that it animates in opposite directions, plus
 * vibration of the phone. onCreate looks up the views, attaches open and close listeners to the
 * sliding drawer, and creates a ShakeDetector with a ShakeCompleteCallbackImpl; onDestroy stops
 * that detector. The two Handler fields are built around this activity to handle its responses.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;

public class ShakeActivity extends Activity {
    RelativeLayout titleBar;
    private RelativeLayout upperImage, lowerImage;
    private SlidingDrawer drawer;
    String userId;
    String questionField;
    ShakeDetector shakeDetector = null;
    Vibrator vibrator;
    Button handleButton;
    EditText answerInput;

    Handler shakeHandler = new ShakeProblemResponseHandler(this, this);
    Handler integrationHandler = new ShakeIntegrationResponseHandler(this, this);

    /**
     * Runs a two-second animation on each panel. The upper panel gets a 1000 ms translation to
     * -0.5 of its own height, then from 1000 ms a second 1000 ms translation to +0.5. The lower
     * panel gets the same pair with the signs reversed.
     */
    public void playShakeAnimation() {
        AnimationSet as1 = new AnimationSet(true);
        TranslateAnimation tap1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                -0.5f);
        tap1.setDuration(1000);
        TranslateAnimation tap3 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
        tap3.setDuration(1000);
        tap3.setStartOffset(1000);
        as1.addAnimation(tap1);
        as1.addAnimation(tap3);
        upperImage.startAnimation(as1);
        AnimationSet as2 = new AnimationSet(true);
        TranslateAnimation tap2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0.5f);
        tap2.setDuration(1000);
        TranslateAnimation tap4 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                -0.5f);
        tap4.setDuration(1000);
        tap4.setStartOffset(1000);
        as2.addAnimation(tap2);
        as2.addAnimation(tap4);
        lowerImage.startAnimation(as2);
    }

    public void vibratePhone() {
        // Android vibration patterns alternate wait and vibrate times, starting with a wait: wait
        // 500 ms, vibrate 200 ms, wait 500 ms, vibrate 200 ms. The -1 plays the pattern once with
        // no repeat.
        long[] pattern = {500, 200, 500, 200};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Lets a view's onClick attribute run the panel animation directly.
     */
    public void linshi(View v) {
        playShakeAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_activity);
        INurseApp app = (INurseApp) getApplication();
        // Here the layout is set before the restart check. When a restart is needed, the launcher
        // intent is started and System.exit(0) ends the process.
        if (app.isRestartNeeded()) {
            PackageManager pm = getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            System.exit(0);
        }

        // Uses getUid(), unlike the picture and profile screens, which use getSubUid().
        userId = app.getUid();
        vibrator = (Vibrator) getApplication()
                .getSystemService(Service.VIBRATOR_SERVICE);
        upperImage = (RelativeLayout) findViewById(R.id.shakeImgUp);
        lowerImage = (RelativeLayout) findViewById(R.id.shakeImgDown);
        titleBar = (RelativeLayout) findViewById(R.id.shake_title_bar);

        drawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
        handleButton = (Button) findViewById(R.id.handle);

        drawer.setOnDrawerOpenListener(new ShakeDrawerOpenListener(this));
        drawer.setOnDrawerCloseListener(new ShakeDrawerCloseListener(this));

        shakeDetector = new ShakeDetector(this);
        // The callback is attached right after construction. onDestroy checks for null before
        // stopping the detector.
        shakeDetector.setShakeCallback(new ShakeCompleteCallbackImpl(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shakeDetector != null)
            shakeDetector.stop();
    }

    public void shake_activity_back(View v) {
        finish();
    }
}
