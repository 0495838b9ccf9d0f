/*
 * Base for animation builders: subclasses supply buildAnimation, and createAnimation wraps it.
 * createAnimation logs the current settings when popup logging is on, builds the animation, and
 * may then restore the default duration, interpolator and fillAfter and call the
 * onAnimationCreated hook. Duration, interpolator and fillAfter are public mutable state that a
 * caller sets before createAnimation and the subclass reads while building.
 */
package com.lorretec;

import android.content.res.Resources;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

import razerdp.util.log.PopupLog;

public abstract class BaseAnimationConfig<T> {
    /**
     * Read once, at class load, from the platform's medium animation time resource.
     */
    public static final long DEFAULT_DURATION = Resources.getSystem().getInteger(android.R.integer.config_mediumAnimTime);
    public static final Interpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    public final boolean mHasHook;
    public final boolean mResetsTiming;
    public long duration;
    public boolean fillAfter;
    public Interpolator interpolator;
    public String tag;

    public BaseAnimationConfig(boolean resetsTiming, boolean hasHook) {
        this.tag = getClass().getSimpleName();
        this.interpolator = DEFAULT_INTERPOLATOR;
        this.duration = DEFAULT_DURATION;
        this.fillAfter = true;
        this.mResetsTiming = resetsTiming;
        this.mHasHook = hasHook;
    }

    public abstract Animation buildAnimation(boolean reverse);

    public final Animation createAnimation(boolean reverse) {
        if (PopupLog.isOpenLog()) {
            StringBuilder builder = TextBuilder.newBuilder("BaseConfig{interpolator=");
            builder.append(interpolator == null ? "null" : interpolator.getClass().getSimpleName());
            builder.append(", duration=");
            builder.append(this.duration);
            builder.append(", pivotX=");
            builder.append(0.0f);
            builder.append(", pivotY=");
            builder.append(0.0f);
            builder.append(", fillBefore=");
            builder.append(false);
            builder.append(", fillAfter=");
            builder.append(this.fillAfter);
            builder.append('}');
            PopupLog.i(this.tag, builder.toString(), toString());
        }
        Animation buildAnimation = buildAnimation(reverse);
        // The reset runs after the build, so when mResetsTiming is true, settings a caller chose
        // apply to exactly one animation.
        if (this.mResetsTiming) {
            this.duration = DEFAULT_DURATION;
            this.interpolator = DEFAULT_INTERPOLATOR;
            this.fillAfter = true;
        }
        // The hook runs after any reset, so in that case it sees the default timing values.
        if (this.mHasHook) {
            onAnimationCreated();
        }
        return buildAnimation;
    }

    public void onAnimationCreated() {
    }
}
