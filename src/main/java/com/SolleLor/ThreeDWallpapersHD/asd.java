package com.SolleLor.ThreeDWallpapersHD;

/**
 * Type of WallpaperShow's unused listAdapter field; nothing calls a member of it.
 */
public class asd {
}
