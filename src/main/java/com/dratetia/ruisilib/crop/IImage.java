package com.dratetia.ruisilib.crop;

/**
 * One picture of an IImageList.
 */
public interface IImage {
}
