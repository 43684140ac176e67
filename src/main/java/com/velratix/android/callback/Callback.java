package com.velratix.android.callback;

/**回调函数类*/
public interface Callback {
}
