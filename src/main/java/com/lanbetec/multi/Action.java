package com.lanbetec.multi;

/**
 * Contains common constants to pick photos from the application.
 */
public class Action {

    /**
     * Action for pick a image.
     */
    public static final String ACTION_PICK = "luminous.ACTION_PICK";

    /**
     * Action for pick more than one image.
     */
    public static final String ACTION_MULTIPLE_PICK = "ZenviFen.ACTION_MULTIPLE_PICK";
}
