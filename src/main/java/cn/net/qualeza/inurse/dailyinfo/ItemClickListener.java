/*
 * Handles taps on the case image grid. The last cell is the add button: it prepares a case record
 * on the adapter, then offers gallery or camera through PhotoPickDialogListener. Any other cell
 * opens its case image in an external viewer.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.net.qualeza.inurse.db.entity.CaseEntity;

import java.io.File;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final DailyInfoAdapter adapter;

    ItemClickListener(DailyInfoAdapter adapter) {
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last index of bitmaps is the add button; every other position is used directly as an
        // index into caseImages.
        if (position == adapter.bitmaps.size() - 1) {
            adapter.initCaseRecord();
            new AlertDialog.Builder(adapter.context)
                    .setItems(new String[]{"画册添加", "拍照添加"}, new PhotoPickDialogListener(this))
                    .create()
                    .show();
        } else {
            // click the image and show the image
            CaseEntity item = (CaseEntity) adapter.caseImages.get(position);//取得案例记录
            // The viewer is started with request code 14, which comes back to the hosting
            // Activity's onActivityResult; the adapter's context must be an Activity or the cast
            // throws.
            Intent intent = new Intent(Intent.ACTION_VIEW);//建立intent对象
            // The two fields are joined with nothing between them to form the file path.
            String path = item.img + item.title;
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");//指定案例文件
            ((Activity) adapter.context).startActivityForResult(intent, 14);//启动查看
        }
    }

}
