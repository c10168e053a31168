/*
 * A full-screen overlay that presents one offer: a swinging parachute carries the offer icon above
 * a Download button, with clouds and birds animated around it. onCreate picks a theme number from
 * 1 to 3, which selects the background, parachute, target and button images and the bird
 * animation. It then builds the view tree in code and starts the cloud and bird loops on a
 * Handler. Tapping the icon or the button resolves and opens the offer's link through
 * DownloadClickListener, and the close area finishes the activity. The helper listeners and
 * runnables reach back into the package-private fields here.
 */
package com.mellerel.ads.overlay.app;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mellerel.ads.core.model.AdParameters;
import com.mellerel.ads.core.model.Offer;
import com.mellerel.ads.core.widget.AsyncImageView;
import com.mellerel.ads.util.DimensionUtils;
import com.mellerel.ads.resources.ResourceHelper;

import java.util.Random;

public class OverlayActivity extends Activity {

	/**
	 * One generator is shared by the layout code and the runnables and listeners posted through
	 * handler.
	 */
	final Random random = new Random();
    /**
     * One looping frame animation per theme; addBird uses only the one matching animationIndex.
     */
    private final AnimationDrawable[] birdFrames = new AnimationDrawable[3];
    private final Drawable[] cloudDrawables = new Drawable[3];
    private AsyncImageView iconView;
    AdLoadTask loadTask;

    /**
     * Created in onCreate on the UI thread, so every runnable posted to it runs there too.
     */
    Handler handler;
    /**
     * Null until bindOffer runs; DownloadClickListener ignores taps while it is null.
     */
    Offer offer;
    RelativeLayout birdLayer;
    RelativeLayout cloudLayer;
    AdParameters adParameters;

    private final String extraParamsKey = "extra_params";
    /**
     * Theme number from 1 to 3, set in onCreate; addBird subtracts 1 from it to index birdFrames.
     */
    private int animationIndex;
    /**
     * A single listener instance serves both the icon and the Download button.
     */
    private final View.OnClickListener clickListener = new DownloadClickListener(this);
    final Runnable birdRunnable = new BirdRunnable(this);
    final Runnable cloudRunnable = new CloudRunnable(this);

    final void bindOffer(Offer offer)
    {
        this.offer = offer;
        // iconView exists only after onCreate, so bindOffer must be called after it.
        iconView.setImageUris(new Uri[]{Uri.parse(offer.getIcon())});
    }

    /**
     * Each bird animation has eight frames of 50 ms each, a 400 ms cycle that loops because
     * one-shot is off. This must run before addBird or addCloud reads these arrays.
     */
    private void loadFrames()
    {
        ResourceHelper rh = ResourceHelper.getInstance();
        AnimationDrawable bird1 = new AnimationDrawable();
        bird1.addFrame(rh.loadDrawableResource("anim_bird1.png", this), 50);
        bird1.addFrame(rh.loadDrawableResource("anim_bird2.png", this), 50);
        bird1.addFrame(rh.loadDrawableResource("anim_bird3.png", this), 50);
        bird1.addFrame(rh.loadDrawableResource("anim_bird4.png", this), 50);
        bird1.addFrame(rh.loadDrawableResource("anim_bird5.png", this), 50);
        bird1.addFrame(rh.loadDrawableResource("anim_bird6.png", this), 50);
        bird1.addFrame(rh.loadDrawableResource("anim_bird7.png", this), 50);
        bird1.addFrame(rh.loadDrawableResource("anim_bird8.png", this), 50);
        bird1.setOneShot(false);
        birdFrames[0] = bird1;
        AnimationDrawable bird2 = new AnimationDrawable();
        bird2.addFrame(rh.loadDrawableResource("anim_birda1.png", this), 50);
        bird2.addFrame(rh.loadDrawableResource("anim_birda2.png", this), 50);
        bird2.addFrame(rh.loadDrawableResource("anim_birda3.png", this), 50);
        bird2.addFrame(rh.loadDrawableResource("anim_birda4.png", this), 50);
        bird2.addFrame(rh.loadDrawableResource("anim_birda5.png", this), 50);
        bird2.addFrame(rh.loadDrawableResource("anim_birda6.png", this), 50);
        bird2.addFrame(rh.loadDrawableResource("anim_birda7.png", this), 50);
        bird2.addFrame(rh.loadDrawableResource("anim_birda8.png", this), 50);
        bird2.setOneShot(false);
        birdFrames[1] = bird2;
        AnimationDrawable bird3 = new AnimationDrawable();
        bird3.addFrame(rh.loadDrawableResource("anim_birdb1.png", this), 50);
        bird3.addFrame(rh.loadDrawableResource("anim_birdb2.png", this), 50);
        bird3.addFrame(rh.loadDrawableResource("anim_birdb3.png", this), 50);
        bird3.addFrame(rh.loadDrawableResource("anim_birdb4.png", this), 50);
        bird3.addFrame(rh.loadDrawableResource("anim_birdb5.png", this), 50);
        bird3.addFrame(rh.loadDrawableResource("anim_birdb6.png", this), 50);
        bird3.addFrame(rh.loadDrawableResource("anim_birdb7.png", this), 50);
        bird3.addFrame(rh.loadDrawableResource("anim_birdb8.png", this), 50);
        bird3.setOneShot(false);
        birdFrames[2] = bird3;
        cloudDrawables[0] = rh.loadDrawableResource("bg_cloud1.png", this);
        cloudDrawables[1] = rh.loadDrawableResource("bg_cloud2.png", this);
        cloudDrawables[2] = rh.loadDrawableResource("bg_cloud3.png", this);
    }

    /**
     * Adds one cloud, picked at random from the three cloud images, that rises through the whole
     * screen.
     */
    final void addCloud()
    {
        int i = random.nextInt(3);
        ImageView view = new ImageView(this);
        view.setImageDrawable(cloudDrawables[i]);
        cloudLayer.addView(view);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Centres the cloud on a random column. For example, a 1080 px wide screen, a draw of 500
        // and a 200 px wide cloud give x = 500 - 100 = 400.
        int x = (int)(random.nextInt(metrics.widthPixels) - view.getDrawable().getIntrinsicWidth() / 2.0F);
        // The horizontal position stays at x. Vertically the cloud moves from one parent height
        // below its place to one parent height above it, over 20 seconds at constant speed.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, x, Animation.ABSOLUTE, x, Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT, -1F);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(20000L);
        animation.setAnimationListener(new CloudAnimationListener(this, view));
        view.setAnimation(animation);
    }

    void addBird()
    {
        // Shared with the view so the direction can be chosen after it is created.
        final boolean flipped[] = {
            false
        };
        ImageView view = new FlippableImageView(this, this, flipped);
        // animationIndex is 1 to 3, so this reads birdFrames[0] to birdFrames[2]; every bird of
        // this activity reuses the same drawable.
        AnimationDrawable bird = birdFrames[animationIndex - 1];
        view.setImageDrawable(bird);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        flipped[0] = random.nextBoolean();
        birdLayer.addView(view, params);
        Matrix matrix = new Matrix(view.getImageMatrix());
        matrix.preScale(-1F, 1.0F);
        view.setImageMatrix(matrix);
        // y is a fraction of the parent height in [0, 1) and stays fixed, so the bird flies level.
        float y = random.nextFloat();
        TranslateAnimation animation;
        // A flipped bird moves from two parent widths right of its place to one width left of it,
        // crossing the screen from right to left. Other birds go the opposite way, and every
        // flight lasts 4 seconds.
        if(flipped[0])
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 2.0F, Animation.RELATIVE_TO_PARENT, -1F, Animation.RELATIVE_TO_PARENT, y, Animation.RELATIVE_TO_PARENT, y);
        else
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1F, Animation.RELATIVE_TO_PARENT, 2.0F, Animation.RELATIVE_TO_PARENT, y, Animation.RELATIVE_TO_PARENT, y);
        animation.setDuration(4000L);
        view.setAnimation(animation);
        bird.start();
        // The listener hides and removes the bird when its flight ends, and schedules the next
        // bird.
        animation.setAnimationListener(new BirdAnimationListener(this, view));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        adParameters = (AdParameters)getIntent().getSerializableExtra("extra_params");
        // When the extra is missing, fixed placeholder values are used instead, so adParameters is
        // never null after this point.
        if(adParameters == null)
            adParameters = (new AdParameters.Builder()).setAffId("aff").setPublisherId("pub").setAppKey("app").setPlacementKey("placement").build();
        // Frames are loaded before any bird or cloud is scheduled, because both read these arrays.
        loadFrames();
        // nextInt(3) gives 0 to 2, so the theme i is 1 to 3. For example, i = 2 selects
        // bg_fon2.png, bg_parashut2.png, bg_target_prill2.png and btn_download2.png.
        int i = 1 + random.nextInt(3);
        animationIndex = i;
        // requestFeature must come before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Children of the root draw in the order they are added. The close area sits beneath the
        // cloud layer, the clouds beneath the parachute and button, and the bird layer, added
        // last, above everything.
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundDrawable(ResourceHelper.getInstance().loadDrawableResource("bg_fon" + i + ".png", this));
        LinearLayout closeLayout = new LinearLayout(this);
        closeLayout.setBackgroundResource(ResourceHelper.getInstance().getDrawableId("ic_close", this));
        // A 48 dp square close area with a 5 dp margin on each side.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DimensionUtils.dipToPixels(48, this), DimensionUtils.dipToPixels(48, this));
        closeParams.setMargins(DimensionUtils.dipToPixels(5, this), DimensionUtils.dipToPixels(5, this), DimensionUtils.dipToPixels(5, this), DimensionUtils.dipToPixels(5, this));
        // Close button in the top right corner.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeLayout.setOnClickListener(new CloseClickListener(this));
        relativeLayout.addView(closeLayout, closeParams);
        cloudLayer = new RelativeLayout(this);
        relativeLayout.addView(cloudLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout parachuteLayout = new LinearLayout(this);
        parachuteLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams parLayoutParams = new RelativeLayout.LayoutParams(DimensionUtils.dipToPixels(200, this), RelativeLayout.LayoutParams.WRAP_CONTENT);
        parLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(ResourceHelper.getInstance().loadDrawableResource("bg_parashut" + i + ".png", this));
        parachuteLayout.addView(imageView, new LinearLayout.LayoutParams(DimensionUtils.dipToPixels(200, this), DimensionUtils.dipToPixels(220, this)));
        // The target frame behind the icon shows the theme's image; the icon fills the frame and
        // opens the offer when tapped.
        FrameLayout prillLayout = new FrameLayout(this);
        prillLayout.setBackgroundDrawable(ResourceHelper.getInstance().loadDrawableResource("bg_target_prill" + i + ".png", this));
        // A 64 dp square target, centred horizontally under the parachute.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtils.dipToPixels(64, this), DimensionUtils.dipToPixels(64, this));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconView = new AsyncImageView(this);
        iconView.setOnClickListener(clickListener);
        prillLayout.addView(iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        parachuteLayout.addView(prillLayout, layoutParams);
        parachuteLayout.setClipChildren(false);
        Button button = new Button(this);
        button.setOnClickListener(clickListener);
        // The button background swaps to the pressed image while the button is held.
        StateListDrawable dr = new StateListDrawable();
        // The first matching state wins, so the empty state set must stay last as the fallback.
        dr.addState(new int[] {
            android.R.attr.state_pressed
        }, ResourceHelper.getInstance().loadDrawableResource("btn_download_push" + i + ".png", this));
        dr.addState(new int[0], ResourceHelper.getInstance().loadDrawableResource("btn_download" + i + ".png", this));
        button.setBackgroundDrawable(dr);
        button.setText("Download");
        button.setGravity(Gravity.CENTER);
        // An 8 dp bottom padding raises the label inside the button image.
        button.setPadding(0, 0, 0, DimensionUtils.dipToPixels(8, this));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DimensionUtils.dipToPixels(16, this);
        // Places the button under the view with id 88888, which is the parachute column. That id
        // is assigned only later, but layout rules resolve at layout time, so this order works.
        params.addRule(RelativeLayout.BELOW, 88888);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(parachuteLayout, parLayoutParams);
        parachuteLayout.setId(88888);
        relativeLayout.addView(button, params);
        setContentView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Swings the column between -10 and 10 degrees around a point 100 dp across and 30 dp
        // down, the top centre of the 200 dp column. Each swing takes 2 s, reversing forever.
        RotateAnimation animation = new RotateAnimation(-10F, 10F, DimensionUtils.dipToPixels(100, this), DimensionUtils.dipToPixels(30, this));
        animation.setDuration(2000L);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        parachuteLayout.setAnimation(animation);
        birdLayer = new RelativeLayout(this);
        relativeLayout.addView(birdLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The loops below post to this handler, created here on the UI thread.
        handler = new Handler();
        // The first bird comes after 0 to 4999 ms; BirdAnimationListener schedules each later
        // bird.
        handler.postDelayed(birdRunnable, random.nextInt(5000));
        // One cloud appears at once, then CloudRunnable adds more every 0 to 6999 ms.
        addCloud();
        handler.postDelayed(cloudRunnable, random.nextInt(7000));
        loadTask = new AdLoadTask(this);
        loadTask.start();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels any pending bird and cloud runnables; CloudRunnable would otherwise keep
        // reposting itself.
        handler.removeCallbacks(birdRunnable);
        handler.removeCallbacks(cloudRunnable);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
