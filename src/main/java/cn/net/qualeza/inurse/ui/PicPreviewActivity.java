/*
 * Takes one photo with the system camera, previews it, and then either files it as a case record
 * or discards it. onCreate works out the user and that user's case directory and runs
 * initPicRecord. On a fresh start it sends the capture intent with EXTRA_OUTPUT set to a
 * timestamped path held in picturePath; on recreation the path and user come back from the bundle
 * written in onSaveInstanceState. onActivityResult decodes that file at a reduced size, applies
 * its EXIF rotation and gives it to the drag view. Saving moves the file, inserts rows and sets
 * saved; finishing without saving deletes the file.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.control.DragImageView;
import cn.net.qualeza.inurse.db.MedicalCaseDao;
import cn.net.qualeza.inurse.db.PicPathCheckDao;
import cn.net.qualeza.inurse.db.UserDailyInfoDao;
import cn.net.qualeza.inurse.db.entity.CaseEntity;
import cn.net.qualeza.inurse.db.entity.CaseStateEntity;
import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;
import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

import java.io.File;

public class PicPreviewActivity extends Activity {

    /**
     * Full path of the photo the camera is asked to write. It is set in onCreate before the
     * capture starts and restored from the saved bundle, so onActivityResult can still find the
     * file after the activity is recreated.
     */
    private String picturePath;
    private RelativeLayout previewLayout;
    private ViewTreeObserver layoutObserver;
    DragImageView previewImage;
    /**
     * Per-user case directory from FileAndImageUtils.buildCasePath. File names are appended to it
     * directly, so a full path is picDirectory + name.
     */
    private String picDirectory;
    String userId;
    private final int requestCode = 1;
    int screenWidth, screenHeight, statusBarHeight;
    private String dateText;
    /**
     * True only after btn_ppsave has moved the photo into place. onDestroy reads it to decide
     * whether the file at picturePath must be deleted.
     */
    private boolean saved;

    /**
     * Prepares the user's picture directory, creating it or emptying it, guarded by a PicPathCheck
     * record keyed by userId. With no record, the directory is prepared and a record with value
     * "1" is inserted. With a record whose trimmed value is not "1", the directory is prepared and
     * the record is updated to "1". When "1" is already stored nothing happens, so earlier photos
     * stay. userId and picDirectory must be set before this runs.
     */
    public void initPicRecord() {
        PicPathCheckDao ppcDao = new PicPathCheckDao(this);
        CaseStateEntity ppce = ppcDao.findPicPathCheck(userId);
        if (ppce == null) {
            File file = new File(picDirectory);
            if (!file.exists()) {
                file.mkdirs();
            } else {
                Log.e(this.getClass().getSimpleName(), picDirectory);
                FileAndImageUtils.deleteFilesIn(picDirectory);
            }
            CaseStateEntity pce = new CaseStateEntity();
            pce.key = userId;
            pce.value = "1";
            ppcDao.insertPicPathCheck(pce);
            // check path record
        } else {
            // Because of trim(), a stored value with surrounding spaces such as " 1" still counts
            // as already done.
            if (!ppce.value.trim().equals("1")) {
                File file = new File(picDirectory);
                if (!file.exists()) {
                    file.mkdirs();
                } else {
                    FileAndImageUtils.deleteFilesIn(picDirectory);
                }
                ppce.key = userId;
                ppce.value = "1";
                ppcDao.updatePicPathChecked(ppce);
            }
            // check path clean status
        }
    }

    public void btn_ppdel(View v) {
        File delFile = new File(picturePath);
        try {
            delFile.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.finish();
    }

    /**
     * Files the captured photo. It renames the file to a new timestamped name in the same
     * directory and inserts a case row with the user, the "date" extra from the launching intent
     * and the current time. It then makes sure a daily-info row exists for that user and date.
     */
    public void btn_ppsave(View view) {
        MedicalCaseDao mcDao = new MedicalCaseDao(this);
        CaseEntity mrb = new CaseEntity();
        mrb.userId = userId;
        mrb.date = dateText;
        mrb.time = FileAndImageUtils.formatNow("HH:mm:ss");
        File orifile = new File(picturePath);
        mrb.title = FileAndImageUtils.formatNow("yyyMMddHHmmss") + ".jpg";
        // The case row keeps the directory in img and the file name in title, so img + title
        // rebuilds exactly this fileName.
        String fileName = picDirectory + mrb.title;
        Log.e(getClass().getSimpleName(), "piccheck title " + mrb.title);
        Log.e(getClass().getSimpleName(), "piccheck path " + picturePath);
        Log.e(getClass().getSimpleName(), "piccheck new name " + fileName);
        orifile.renameTo(new File(fileName));
        mrb.img = picDirectory;
        mcDao.insert(mrb);
        // This is set before finish() so the finishing onDestroy skips its delete.
        saved = true;
        UserDailyInfoDao udiDAO = new UserDailyInfoDao(this);
        long userCount = udiDAO.countByUserAndDate(userId, mrb.date);
        // Keeps one daily-info row per user and date. A count of 0 means this is the day's first
        // record, so a row is inserted; if a row already exists, nothing is added.
        if (0 >= userCount) {
            UserDailyInfoEntity ude = new UserDailyInfoEntity();
            ude.ub_id = mrb.userId;
            ude.ud_date = mrb.date;
            udiDAO.insert(ude);
        }

        this.finish();
    }

    /**
     * This is also the cancel path from onActivityResult, called with a null view. The exists()
     * check lets it run when the camera wrote no file.
     */
    public void login_back(View v) {
        File delFile = new File(picturePath);
        Log.e(this.getClass().getSimpleName(), "del pic path " + picturePath);
        if (delFile.exists()) {
            delFile.delete();
        }
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap previewBitmap = null;
        Log.e(this.getClass().getSimpleName(), "resultCode code " + resultCode);
        switch (requestCode) {
            case 1:
                // On RESULT_CANCELED the camera wrote nothing, so the reserved target path is
                // removed and the screen closes.
                if (resultCode == RESULT_CANCELED) {
                    login_back(null);
                    this.finish();
                    break;
                } else {
                    if (picturePath != null && !picturePath.equals("")) {
                        // Rotation is read from the file's EXIF data before decoding, because a
                        // Bitmap decoded by BitmapFactory does not carry it.
                        int rotation = FileAndImageUtils.readExifRotation(picturePath);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass only fills options.outWidth and outHeight without
                        // allocating pixels. Those sizes go to calculateInSampleSize together with
                        // -1 and a budget of 786432 (512 * 1536), and the second pass decodes
                        // using the resulting sample size.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(picturePath,
                                options);
                        options.inSampleSize = FileAndImageUtils
                                .calculateInSampleSize(options, -1, 512 * 1536);
                        options.inJustDecodeBounds = false;
                        Bitmap sampledBitmap = null;
                        try {
                            sampledBitmap = BitmapFactory.decodeFile(picturePath, options);
                            sampledBitmap = FileAndImageUtils.rotateBitmap(rotation, sampledBitmap);
                            previewBitmap = sampledBitmap;
                        } catch (OutOfMemoryError err) {
                            previewBitmap = null;
                        }
                        previewImage.setImageBitmap(previewBitmap);
                        previewImage.setmActivity(this);
                        // The layout listener is registered after the bitmap is set, so it runs on
                        // a layout pass that already includes the image.
                        layoutObserver = previewImage.getViewTreeObserver();
                        layoutObserver
                                .addOnGlobalLayoutListener(new PicPreviewLayoutListener(
                                        this));
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("piccheck", "onCreate---");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picpreview);
        Intent intent = getIntent();
        dateText = intent.getStringExtra("date");
        previewLayout = (RelativeLayout) findViewById(R.id.pp_layout);
        WindowManager wm = getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        previewImage = (DragImageView) findViewById(R.id.div_main);
        Intent picIntent = new Intent();
        picIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        picIntent.addCategory(Intent.CATEGORY_DEFAULT);

        // A null bundle means a fresh start, and the user comes from the application. Otherwise
        // the activity is being rebuilt: the user comes from the saved "subUid" and the
        // application's restart flag is cleared.
        if (savedInstanceState == null) {
            INurseApp app = (INurseApp) getApplication();
            userId = app.getSubUid();
        } else {
            userId = savedInstanceState.getString("subUid");
            INurseApp app = (INurseApp) getApplication();
            app.setRestartNeeded(false);
        }

        picDirectory = FileAndImageUtils.buildCasePath(userId);
        Log.e(this.getClass().getSimpleName(), "path in create "
                + picDirectory);
        // This must run after picDirectory is known. The mkdirs below covers the case where
        // initPicRecord did nothing because the record was already "1".
        initPicRecord();
        File file = new File(picDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }

        saved = false;
        // The camera is launched only on a fresh start. When the activity is rebuilt, Android
        // still delivers the earlier capture's result to onActivityResult, and picturePath is
        // restored so that the file can be read.
        if (savedInstanceState == null) {
            picturePath = picDirectory
                    + FileAndImageUtils.formatNow("yyyyMMddHHmmss") + ".jpg";
            picIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(picturePath)));
            this.startActivityForResult(picIntent, requestCode);
        } else {
            picturePath = savedInstanceState.getString("picturePath");
        }
    }

    @Override
    protected void onDestroy() {
        // Any capture not saved is removed when the screen is finished, whether through back,
        // delete or cancel; not when it is only recreated, as on rotation.
        if (!saved && isFinishing()) {
            File file = new File(picturePath);
            try {
                file.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onDestroy();

        Log.i("piccheck", "onDestroy---");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("piccheck", "onPause---");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("piccheck", "onRestart---");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("piccheck", "onRestoreInstanceState---");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("piccheck", "onResume---");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate reads these two keys back whenever the bundle is not null.
        outState.putString("subUid", userId);
        outState.putString("picturePath", picturePath);
        super.onSaveInstanceState(outState);
        Log.i("piccheck", "onSaveInstanceState---");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("piccheck", "onStart---");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("piccheck", "onStop---");
    }

}
