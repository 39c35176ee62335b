/*
 * Stand-in for the keys of the maker's gallery library, which can't be had here: the intent
 * extras that the picker (GalleryTabActivity) takes.
 */
package com.km.gallerywithstickerlibrary.gallery;

public class a_2 {

    /** The picker's title. */
    public static final String a = "title";

    /** A flag the caller passes; this picker has no use for it. */
    public static final String i = "flag";
}
