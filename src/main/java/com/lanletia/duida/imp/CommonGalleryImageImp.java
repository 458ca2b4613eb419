/*
 * Read-only image contract: an id plus source, big and thumbnail image strings.
 */
package com.lanletia.duida.imp;

public interface CommonGalleryImageImp {
    String getId();

    String getSource_img();

    String getBig_img();
    String getThumb_img();
}
