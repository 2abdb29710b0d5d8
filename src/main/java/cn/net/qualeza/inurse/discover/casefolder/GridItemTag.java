/*
 * Attached to each inner grid so long-press handling can recover that row's tile flags and outer
 * index.
 */
package cn.net.qualeza.inurse.discover.casefolder;

public class GridItemTag {
	boolean hasHeader;
	boolean hasDetail;
	String position; // adapter index
	final CaseFolderGridAdapter adapter;

	public GridItemTag(CaseFolderGridAdapter adp) {
		this.adapter = adp;
	}
}
