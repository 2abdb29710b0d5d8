/*
 * The touch states a gesture handler can be in: no gesture, dragging or zooming.
 */
package cn.net.qualeza.inurse.discover.casefolder;

enum TouchMode {
	NONE, DRAG, ZOOM
}
