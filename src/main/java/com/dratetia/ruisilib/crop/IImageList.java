/*
 * Declares an indexed collection of IImage entries, looked up by position or Uri, with removal,
 * bucket-id mapping and close.
 */
package com.dratetia.ruisilib.crop;

import android.net.Uri;

import java.util.HashMap;

public interface IImageList {
    int getCount();

    IImage getImageAt(int position);

    IImage getImageForUri(Uri uri);

    HashMap<String, String> getBucketIds();

    boolean removeImage(IImage image);

    boolean removeImageAt(int position);

    int getImageIndex(IImage image);

    void close();
    
    boolean isEmpty();
}
