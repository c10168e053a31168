package com.mellerel.ads.overlay.app;

class ViewRemover implements Runnable {
    final CloudAnimationListener host;

    ViewRemover(CloudAnimationListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Detaches the host's view from its activity's cloud layer.
        host.activity.cloudLayer.removeView(host.view);
    }
}
