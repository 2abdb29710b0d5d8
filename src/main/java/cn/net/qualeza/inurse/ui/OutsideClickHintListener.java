/*
 * Shows a short toast, through the Exit activity's application context, telling the user that a
 * tap outside the window closes it.
 */
package cn.net.qualeza.inurse.ui;

import android.view.View;
import android.widget.Toast;

class OutsideClickHintListener implements View.OnClickListener {
    final Exit exit;

    OutsideClickHintListener(Exit exitin)
    {
        exit=exitin;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(exit.getApplicationContext(), 
                "提示：点击窗口外部关闭窗口！", 
                Toast.LENGTH_SHORT).show();
    }
}
