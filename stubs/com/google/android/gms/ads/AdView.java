// Stand-in for the mobile ads SDK's banner AdView: a plain placeholder bar that loads while online.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener listener = new AdListener() {
    };

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean online = MobileAds.isOnline(getContext());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MobileAds.answer(listener, online);
            }
        }, MobileAds.LOAD_MILLIS);
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Pause, resume and destroy do nothing in this stub, while the SDK's AdView pauses, resumes
     * and releases its ad.
     */
    public void destroy() {
    }
}
