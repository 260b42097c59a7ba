package com.app.hubert.guide.model;

import android.view.View;

/** Stand-in (see NewbieGuide): what goes with a highlighted view. */
public class HighlightOptions {
    RelativeGuide relativeGuide;
    View.OnClickListener onClickListener;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
