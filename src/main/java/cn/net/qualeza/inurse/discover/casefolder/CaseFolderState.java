package cn.net.qualeza.inurse.discover.casefolder;

import java.util.ArrayList;

/**
 * Plain holder for two flags, a list and a label, tied to the CaseFolderActivity passed at
 * construction.
 */
class CaseFolderState {
    final CaseFolderActivity activity;
    boolean expanded;
    ArrayList items;
    boolean selected;
    String label;

    CaseFolderState(CaseFolderActivity caseFolderActivity) {
        activity = caseFolderActivity;
    }
}
