/*
 * Holds a GifMovieView and, when run, sets its layer type to software with no Paint.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.view.View;

class GifLayerTypeRunnable
  implements Runnable
{
  final GifMovieView gifView;

  GifLayerTypeRunnable(GifMovieView gifView) {
    this.gifView = gifView;
  }

  @Override
  public void run() {
    this.gifView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }
}
