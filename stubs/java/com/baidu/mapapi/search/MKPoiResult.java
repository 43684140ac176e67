package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu map SDK's MKPoiResult, written from the app's map listeners, which only name
 * it in a callback they leave empty; the stand-in search never sends one.
 */
public class MKPoiResult {
}
