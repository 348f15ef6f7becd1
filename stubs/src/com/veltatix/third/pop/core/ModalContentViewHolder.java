// Stand-in for the Veltatix popup library (not served): a popup that stays where it is placed.
package com.veltatix.third.pop.core;

import android.content.Context;

public class ModalContentViewHolder extends ContentViewHolder {
    public ModalContentViewHolder(Context context) {
        super(context);
    }
}
