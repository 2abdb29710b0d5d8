package cn.net.qualeza.inurse.dailyinfo;

import android.view.View;

/**
 * Receives the clicked view and the row position that view was bound to.
 */
public interface ItemClickListener2{  
    void onItemClick(View v, int position);  
}
