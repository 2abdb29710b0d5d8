/*
 * Opens a confirmation dialog when a row's delete control is tapped. The dialog has a centred
 * custom title and one button for each choice; only the ConfirmDeleteDialogListener choice changes
 * data.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.app.AlertDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;

class DeleteClickListener implements View.OnClickListener {
    final MedinfoListAdapter adapter;

    DeleteClickListener(MedinfoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold the row position as an Integer; a null or non-Integer tag
        // throws here.
        int position = ((Integer)v.getTag()).intValue();
        AlertDialog.Builder b = new AlertDialog.Builder(adapter.context, R.style.dialog);

        TextView title = new TextView(adapter.context);
        title.setText("删除");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        title.setPadding(20, 30, 20, 30);
        title.setBackgroundColor(Color.TRANSPARENT);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        b.setCustomTitle(title);

        b.setMessage("确认要删除该药品信息吗?");

        b.setPositiveButton("取消", new CancelDeleteDialogListener(this));

        b.setNegativeButton("确定", new ConfirmDeleteDialogListener(this, position));
        b.create().show();
    }
}
