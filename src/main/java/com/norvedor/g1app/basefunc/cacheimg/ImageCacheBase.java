package com.norvedor.g1app.basefunc.cacheimg;

/**
 * Has no members yet.
 */
public class ImageCacheBase {

}
