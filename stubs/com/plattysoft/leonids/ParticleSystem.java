// Stand-in for Leonids' ParticleSystem: takes the chained settings and draws nothing; emit()
// logs and keeps its point and drawable in sLastEmit.
package com.plattysoft.leonids;

import android.app.Activity;
import android.util.Log;

public class ParticleSystem {
    public static int[] sLastEmit;

    private final int mDrawableResId;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        mDrawableResId = drawableResId;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        return this;
    }

    public void emit(int x, int y, int particlesPerSecond, int emittingTime) {
        Log.i("ParticleSystem", "emit at " + x + "," + y);
        sLastEmit = new int[]{x, y, mDrawableResId};
    }
}
