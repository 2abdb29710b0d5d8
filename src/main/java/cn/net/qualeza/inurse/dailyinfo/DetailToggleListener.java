/*
 * Handles a click on a row's checkbox in DailyInfoAdapter. The row is either the water toggle or
 * the sports toggle. It reads the box state, writes "1" or "" into the row's detail and "1" or "0"
 * into the matching dailyInfo field, and saves the entity through the DAO. It then inverts the box
 * and asks the adapter to redraw.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.view.View;

import java.util.Map;

class DetailToggleListener implements View.OnClickListener {

    /**
     * Fixed at construction, so each listener stays tied to one index of adapter.items.
     */
    private final int position;
    private final GridViewHolder holder;
    final DailyInfoAdapter adapter;

    DetailToggleListener(
            DailyInfoAdapter adapter,
            GridViewHolder holder,
            int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View v) {
        // The state read here, before the inversion below, decides the values written.
        if (holder.checkBox.isChecked()) {
            ((Map) adapter.items.get(position)).put("detail", "1");
            // A row titled "饮水" sets the water field; any other title falls to the sports field.
            if (((Map) adapter.items.get(position)).get("title").toString() == "饮水") {
                adapter.dailyInfo.ud_iswater = "1";
            } else {
                adapter.dailyInfo.ud_issports = "1";
            }
        } else {
            ((Map) adapter.items.get(position)).put("detail", "");
            if (((Map) adapter.items.get(position)).get("title").toString() == "饮水") {
                adapter.dailyInfo.ud_iswater = "0";
            } else {
                adapter.dailyInfo.ud_issports = "0";
            }
        }
        // Saves right away, so each click is written to the database before the list redraws.
        adapter.dailyInfoDao.update(adapter.dailyInfo);
        // Runs after the save, so the stored values reflect the state read at the start of the
        // click.
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
        adapter.notifyDataSetChanged();
    }
}
