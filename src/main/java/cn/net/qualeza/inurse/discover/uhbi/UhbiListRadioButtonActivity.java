/*
 * Shows the nation list in a ListView through RadioAdapter, which gets HealthCodes.nationCodes and
 * HealthCodes.nationLabels side by side. Item clicks go to an ItemSelectListener bound to this
 * activity. confirm sends the nation code at selectedIndex back as the "result" extra with result
 * code 1.
 */
package cn.net.qualeza.inurse.discover.uhbi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;

public class UhbiListRadioButtonActivity extends Activity {
    private int requestCode;
    private ListView listView;
    private RadioAdapter adapter;
    private TextView titleView;
    /**
     * Index into HealthCodes.nationCodes that confirm returns; as an int field it starts at 0, the
     * first code, until it is assigned.
     */
    int selectedIndex;

    public void confirm(View v) {
        Intent data = new Intent();
        data.putExtra("result", (String) HealthCodes.nationCodes.get(selectedIndex));
        setResult(1, data);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uhbi_listview_radiogroup_layout);
        requestCode = getIntent().getIntExtra("requsetCode", 0);
        titleView = (TextView) findViewById(R.id.uhbi_listview_radiogroup_title);
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        listView = (ListView) this.findViewById(R.id.uhbi_listview_radiogroup_listview);
        adapter = new RadioAdapter(this, this, HealthCodes.nationCodes, HealthCodes.nationLabels);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.uhbi_listview_listview_selector);
        listView.setOnItemClickListener(new ItemSelectListener(this));
    }
}
