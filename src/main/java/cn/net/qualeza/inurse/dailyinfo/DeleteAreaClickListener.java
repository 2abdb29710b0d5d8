/*
 * Callback that receives the tapped view and row position from delete areas.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.view.View;

public interface DeleteAreaClickListener{  
    void onItemClick(View v, int position);  
}
