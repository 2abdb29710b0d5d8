/*
 * Grid click handler for the add-family screen. Positions 0, 2 and 4 set sex "1" and all others
 * "0". For age defaults the positions pair up: 0 and 1 default to "60", 2 and 3 to "28", 4 and 5
 * to "6". After the switch, the grid marks the picked cell and btn_faccage is called with the
 * clicked view. The value left in activity.age is what FamilyAccountAddCallback later stores as
 * ub_age, even when ageView shows nothing.
 */
package cn.net.qualeza.inurse.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Applies a relation picked from the grid: stores the position as the relation type, sets a "1" or
 * "0" flag in sex, and picks a stored or default age.
 */
class RelationSelectListener implements 
    android.widget.AdapterView.OnItemClickListener {
   
    final FamilyAccountAddActivity activity;

    RelationSelectListener(FamilyAccountAddActivity activityIn)
    {
        activity=activityIn;
    }

    public void onItemClick(AdapterView parent, 
        View v, int position, long id) {   
          activity.accountType = position;
            // Any position other than 0, 2 and 4, including ones past 5, gets "0".
            if(activity.accountType == 0 || activity.accountType == 2||activity.accountType ==4){
                        activity.sex = "1";
            }else{
                activity.sex="0";
            }
            //获取存储的关系详细信息表中是否存在关系,如果存在根据关系type显示ageView的值
            switch(activity.accountType){
                // Positions past 5 match no case, so age and ageView keep their previous values.
                case 0:
                    // A stored value is looked up only if the account already has relations of
                    // this type.
                    if (activity.accountDb.countUserRelations(activity.accountId, String.valueOf(activity.accountType)) > 0) {
                        activity.age = activity.getValueByType(0);
                        // An empty or missing stored age falls back to the default but blanks the
                        // view, so age holds "60" while the text shows nothing.
                        if ((activity.age == null) || activity.age.isEmpty()) {
                            activity.age="60";
                            activity.ageView.setText("");
                        }else{ 
                        // E.g. a stored "65" sets age to "65" and shows "65岁".
                        activity.ageView.setText(activity.age+"岁");
                        }
                    }else{
                        activity.age="60";
                        activity.ageView.setText("");
                    }
                    break;
                case 1:
                    if (activity.accountDb.countUserRelations(activity.accountId, String.valueOf(activity.accountType)) > 0) {
                        activity.age = activity.getValueByType(1);
                        if ((activity.age == null) || activity.age.isEmpty()) {
                            activity.age="60";
                            activity.ageView.setText("");
                        }else{
                            activity.ageView.setText(activity.age+"岁");
                        }
                    }else{
                        activity.age="60";
                        activity.ageView.setText("");
                    }
                    break;
                case 2:
                    if (activity.accountDb.countUserRelations(activity.accountId, String.valueOf(activity.accountType)) > 0) {
                        activity.age = activity.getValueByType(2);
                    if ((activity.age == null) || activity.age.isEmpty()) {
                        // Example: position 2 with no stored age gives sex "1", age "28" and a
                        // blank ageView.
                        activity.age="28";
                        activity.ageView.setText("");
                    }else{
                        activity.ageView.setText(activity.age+"岁");
                    }
                    }else{
                        activity.age="28";
                        activity.ageView.setText("");
                    }
                    break;
                case 3:
                    if (activity.accountDb.countUserRelations(activity.accountId, String.valueOf(activity.accountType)) > 0) {
                    activity.age = activity.getValueByType(3);
                    if ((activity.age == null) || activity.age.isEmpty()) {
                        activity.age="28";
                        activity.ageView.setText("");
                    }else{
                        activity.ageView.setText(activity.age+"岁");
                    }
                    }else{
                        activity.age="28";
                        activity.ageView.setText("");
                    }
                    break;
                case 4:
                    if (activity.accountDb.countUserRelations(activity.accountId, String.valueOf(activity.accountType)) > 0) {
                        activity.age = activity.getValueByType(4);
                        if ((activity.age == null) || activity.age.isEmpty()) {
                         activity.age="6";
                         activity.ageView.setText("");
                        }else{
                            activity.ageView.setText(activity.age+"岁");
                        }
                    }else{
                        activity.age="6";
                        activity.ageView.setText("");
                    }
                    break;
                case 5:
                    if (activity.accountDb.countUserRelations(activity.accountId, String.valueOf(activity.accountType)) > 0) {
                        activity.age = activity.getValueByType(5);
                        if ((activity.age == null) || activity.age.isEmpty()) {
                            activity.age="6";
                            activity.ageView.setText("");
                        }else{
                            activity.ageView.setText(activity.age+"岁");
                        } 
                    }else{
                        activity.age="6";
                        activity.ageView.setText("");
                    }
                    break;
            }
        
            // selectedPosition lets the adapter highlight the picked cell on the redraw that
            // notifyDataSetChanged triggers.
            activity.gridAdapter.selectedPosition = activity.accountType;
            activity.gridAdapter.notifyDataSetChanged();
        // Called last, after age, sex and the grid are updated, with the clicked cell as its view.
        activity.btn_faccage(v);
    } 
}
