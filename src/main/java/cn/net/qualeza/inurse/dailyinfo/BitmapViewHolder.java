/*
 * Caches the ImageView of one BitmapGridAdapter cell, kept as the cell view's tag for reuse.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.widget.ImageView;

/*
 * 图片视图保持者
 * */
 class BitmapViewHolder {

          final BitmapGridAdapter adapter;
          
          BitmapViewHolder(BitmapGridAdapter adapter) {
              this.adapter = adapter;
          }
            ImageView image;   
    }
