package com.huawei.hms.ads.nativead;

/** Stand-in for the HMS media content (stubs/, not the HMS library): what a MediaView shows. */
public class MediaContent {
}
