/*
 * Each update call handles the next item of an upload batch, and ProgressResponseHandler makes one
 * call for each successful reply.
 */
package cn.net.qualeza.inurse.ui;

public interface ItemUpdater {
    void update();
}
