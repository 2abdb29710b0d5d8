/*
 * Forwards a tap on a delete area to the adapter's DeleteAreaClickListener, passing the row
 * position fixed when this listener was made.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.view.View;

class RowClickListener implements View.OnClickListener{

	private final int position;  
	final DeletableAccountAdapter adapter;
	
    RowClickListener(DeletableAccountAdapter adapter, int position){  
        this.adapter = adapter;  
        this.position = position;  
    }

	@Override
	public void onClick(View v) {
		
		if(this.adapter.itemClickListener!=null){
			this.adapter.itemClickListener.onItemClick(v, position);
		}
	}  
	
}
