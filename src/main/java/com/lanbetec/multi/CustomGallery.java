/*
 * Holds one gallery image's SD card path and whether it is selected, initially false.
 */
package com.lanbetec.multi;

public class CustomGallery {
	public String sdcardPath;
    public boolean isSeleted=false;

}
