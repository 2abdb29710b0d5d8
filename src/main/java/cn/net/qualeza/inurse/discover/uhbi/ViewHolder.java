/*
 * Caches a row's label TextView, so that RadioAdapter.getView need not look it up again.
 */
package cn.net.qualeza.inurse.discover.uhbi;

import android.widget.TextView;

public class ViewHolder {
    TextView label;
    final RadioAdapter adapter;
    public ViewHolder(final RadioAdapter adapter){
        this.adapter=adapter;
    }

}
