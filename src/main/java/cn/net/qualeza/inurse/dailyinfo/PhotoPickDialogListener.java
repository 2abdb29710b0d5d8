/*
 * Handles the choice in the add-image dialog. Choice 0 opens the gallery picker with request code
 * 12. Choice 1 opens the camera with request code 13 and a target file under CASE_DIR. The target
 * file path is stored on the adapter as caseName, so code outside this listener can find the saved
 * photo. Results come back to the adapter's context, which must be an Activity for the casts.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

import java.io.File;

class PhotoPickDialogListener implements DialogInterface.OnClickListener {

    final ItemClickListener owner;

    PhotoPickDialogListener(ItemClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The values match the order of the two dialog items; any other value does nothing.
        switch (which) {
            case 0:// 从画册添加

                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                ((Activity) owner.adapter.context).startActivityForResult(
                        intent, 12);
                break;
            case 1:// 拍照添加
                Intent openCameraIntent = new Intent();
                openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                openCameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // The directory is created first so the camera app has somewhere to write the
                // file.
                File file1 = new File(DailyInfoAdapter.CASE_DIR);
                if (!file1.exists()) {
                    file1.mkdirs();
                }
                // The name is the current time as fourteen digits plus ".jpg", so two shots within
                // the same second get the same path.
                owner.adapter.caseName = DailyInfoAdapter.CASE_DIR
                        + FileAndImageUtils.formatNow("yyyyMMddHHmmss") + ".jpg";
                // 创建文件用于保存照片
                File f = new File(owner.adapter.caseName);
                Log.e("piccheck", "pic path " + owner.adapter.caseName);
                // 指定拍照保存的地址
                Uri photoUri = Uri.fromFile(f);
                // With EXTRA_OUTPUT set, the camera app writes the full image to this file URI.
                openCameraIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        photoUri);
                ((Activity) owner.adapter.context).startActivityForResult(
                        openCameraIntent, 13);
                break;
        }

    }
}
