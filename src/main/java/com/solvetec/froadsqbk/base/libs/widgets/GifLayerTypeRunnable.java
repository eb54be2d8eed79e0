package com.solvetec.froadsqbk.base.libs.widgets;

class GifLayerTypeRunnable
  implements Runnable
{
  final GifMovieView gifView;

  GifLayerTypeRunnable(GifMovieView gifView) {
    this.gifView = gifView;
  }

  @Override
  public void run() {
    // 1 is View.LAYER_TYPE_SOFTWARE, and a null Paint is passed.
    this.gifView.setLayerType(1, null);
  }
}
