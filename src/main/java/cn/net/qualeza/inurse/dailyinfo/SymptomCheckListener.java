/*
 * Toggles one symptom row of SymptomInfoAdapter on click. It flips the row's entry in the static
 * checkedStates map. Checking stamps the row's detail with the current time, and unchecking clears
 * it to "". It then redraws the list so the checkbox is rebound from that state.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.util.Log;
import android.view.View;

import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

import java.util.Map;

class SymptomCheckListener implements View.OnClickListener {

    /**
     * Row index captured when the view is bound; it is the key into both checkedStates and rows.
     */
    private final int position;

    final SymptomInfoAdapter adapter;

    SymptomCheckListener(SymptomInfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {

        // Unboxing fails with an exception if checkedStates has no entry for this index.
        if ((Boolean) SymptomInfoAdapter.checkedStates.get(position)) {
            SymptomInfoAdapter.checkedStates.put(position, false);
            ((Map) adapter.rows.get(position)).put("detail", "");
        } else {
            // The timestamp becomes the row detail, matching how loadSymptoms treats a non-empty
            // time value as checked.
            SymptomInfoAdapter.checkedStates.put(position, true);
            ((Map) adapter.rows.get(position)).put("detail",
                    FileAndImageUtils.currentTime());

            Log.i("AddDailyInfoSymptom",
                    "checked title: "
                            + ((Map) adapter.rows.get(position)).get("title").toString());
            Log.i("AddDailyInfoSymptom",
                    "symptom title: "
                            + adapter.symptomTitle);
        }
        adapter.notifyDataSetChanged();
    }
}
