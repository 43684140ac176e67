/*
 * Callback implementation that only keeps the MainActivity passed to it.
 */
package com.velratix.android.activity;

import com.velratix.android.callback.Callback;

class MainCallback implements Callback
{
  final MainActivity activity;

  MainCallback(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }
}
