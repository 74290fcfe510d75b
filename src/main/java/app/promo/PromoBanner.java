package app.promo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class PromoBanner {
    /**
     * Returns a new ARGB_8888 bitmap the same size as source, with corners rounded to radius
     * pixels. The source is only read, never changed.
     */
    public static Bitmap roundCorners(Bitmap source, int radius) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears to fully transparent, so pixels outside the rounded rectangle stay transparent in
        // the result.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the alpha of this fill matters. It becomes the mask that SRC_IN crops against.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN draws source pixels only where the canvas already has alpha. This clips the image
        // to the rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        return  output;
    }

    /**
     * Shows the banner at most once, one second after the call. The "first" flag in "test_key"
     * gates it.
     */
    public static void showPromoBanner(Activity activity) {
        // Uses the main looper, so the views and animators are built on the UI thread whatever
        // thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = activity.getApplicationContext();
                if (context.getSharedPreferences("test_key", Context.MODE_PRIVATE).getBoolean("first",true)) {
                    // The flag is cleared before the image loads, so a later failure still counts
                    // as shown and the banner is never retried.
                    context.getSharedPreferences("test_key", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();

                    ImageView imageView = new ImageView(context);
                    try (InputStream stream = context.getAssets().open("aconnect-config.json")) {
                        imageView.setImageBitmap(roundCorners(BitmapFactory.decodeStream(stream), 50));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    int width, height;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        width = activity.getDisplay().getWidth();
                        height = activity.getDisplay().getHeight();
                    }
                    else {
                        width = activity.getWindowManager().getDefaultDisplay().getWidth();
                        height = activity.getWindowManager().getDefaultDisplay().getHeight();
                    }
                    // Padding is 5% of the display on each side. For example, 1080x2340 gives 54
                    // px left and right and 117 px top and bottom.
                    imageView.setPadding(width / 20, height / 20, width / 20, height / 20);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
                        imageView.setTranslationZ(1f);

                    // The generated id lets the fade-out listener look the view up again.
                    int id = View.generateViewId();
                    imageView.setId(id);

                    imageView.setAlpha(0f);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url;
                            // The language code picks the page to open. Any code not listed uses
                            // the default.
                            switch (Locale.getDefault().getLanguage()) {
                                case "ru" :
                                case "uk" :
                                case "be" :
                                    url = "https://mirror-ru.example/";
                                    break;
                                case "zh" :
                                    url = "https://mirror-cn.example/";
                                    break;
                                default :
                                    url = "https://mirror.example/";
                            }
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            activity.startActivity(browserIntent);
                        }
                    });
                    // MATCH_PARENT lays the view over the whole content area, so it takes clicks
                    // until it is hidden.
                    activity.addContentView(imageView, layoutParams);

                    // Timeline: 1 s fade-in, 2.5 s hold from the start delay, then 1 s fade-out.
                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0f, 1f)
                            .setDuration(1000);
                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1f, 0f)
                            .setDuration(1000);
                    fadeOut.setStartDelay(2500);

                    fadeOut.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            try {
                                // Set to GONE so the invisible full-screen view stops intercepting
                                // touches.
                                activity.findViewById(id).setVisibility(View.GONE);
                            } catch (NullPointerException e) {}
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    AnimatorSet set = new AnimatorSet();
                    set.play(fadeIn).before(fadeOut);
                    set.start();
                }
            }
        }, 1000);
    }
}
