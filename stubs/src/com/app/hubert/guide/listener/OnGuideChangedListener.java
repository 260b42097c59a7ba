package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

/** Stand-in (see NewbieGuide). */
public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
