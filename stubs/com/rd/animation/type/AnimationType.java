// Stand-in for com.rd.animation.type.AnimationType (PageIndicatorView, not served on Maven Central):
// the indicator's selection animation. The stand-in draws the selection without animating it.
package com.rd.animation.type;

public enum AnimationType {
    THIN_WORM
}
