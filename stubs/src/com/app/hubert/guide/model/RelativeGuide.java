package com.app.hubert.guide.model;

/** Stand-in (see NewbieGuide): the guide's layout, beside the highlight at gravity TOP or BOTTOM. */
public class RelativeGuide {
    final int layout;
    final int gravity;
    final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }
}
