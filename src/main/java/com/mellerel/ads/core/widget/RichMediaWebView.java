package com.mellerel.ads.core.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellerel.ads.util.AdLog;
import com.mellerel.ads.util.DebugLog;
import com.mellerel.ads.core.network.AdWebClient;
import com.mellerel.ads.core.ormma.ExpandProperties;
import com.mellerel.ads.core.ormma.MraidBridge;
import com.mellerel.ads.core.ormma.ViewState;

public class RichMediaWebView extends WebView implements ViewTreeObserver.OnGlobalLayoutListener {

	private int maxWidth;
	private int maxHeight;
	private int defaultX;
	private int defaultY;
	private int defaultWidth = -1;
	private int defaultHeight = -1;

	private ViewGroup.LayoutParams originalLayoutParams;
	private ViewGroup originalParent;
	RichMediaListener listener;
	String pendingUrl;

	// orientation can be one of
	// android.view.Surface.ROTATION_0
	// android.view.Surface.ROTATION_90
	// android.view.Surface.ROTATION_180
	// android.view.Surface.ROTATION_270
	private int orientation = -1;
	private ExpandProperties expandProperties;
	private final float scaleX = 1f;
	private final float scaleY = 1f;
	private MraidBridge ormmaInterface;
	private boolean needsRelayout = false;

	@SuppressLint("ClickableViewAccessibility")
	public RichMediaWebView(Context context) {
		super(context);

		initialize();

		setPadding(0, 0, 0, 0);
		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
    	setBackgroundColor(Color.TRANSPARENT);
    	setBackgroundColor(Color.WHITE);

		setOnTouchListener(new WebViewTouchFilter(this));
	}

	private float getDensity(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
	}

	private int toExactSpec(int measureSpec, int size) {
		if (size > 0) {
			size *= getDensity((Activity) getContext());
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		}
		return measureSpec;
	}

	/**
	 * Compute an appropriate measure spec based on a View's preferred size and
	 * a measure spec. If the measure spec is UNSPECIFIED, we need to construct
	 * a spec using the preferred size. Otherwise we make the most of the
	 * measure spec we got.
	 *
	 * @param measureSpec
	 *          one of the MeasureSpec flags
	 * @param layoutParamsSize
	 *          the LayoutParams value of the view, either a specific size
	 *          (width/height), WRAP_CONTENT or FILL_PARENT
	 * @param preferredSize
	 *          the preferred width or height of the view
	 * @return a measureSpec suitable for this View
	 */
	private int resolveMeasureSpec(int measureSpec, int layoutParamsSize, int preferredSize) {
		int resolvedMeasureSpec = measureSpec;
		int specMode = MeasureSpec.getMode(measureSpec);
		switch (specMode) {
			case MeasureSpec.UNSPECIFIED:
				// We don't have any size preference from the parent, so we use our
				// preferred size if we
				// have one
				resolvedMeasureSpec = toExactSpec(measureSpec, preferredSize);
				break;
			case MeasureSpec.AT_MOST:
				// We have a maximum size imposed by our parent. Use our preferred
				// size if it fits
				// within that maximum.
				switch (layoutParamsSize) {
					case LayoutParams.MATCH_PARENT:
						// user wants to fill his or her parent so there's nothing to do,
						// so long as there's a sensible width
						break;
					case LayoutParams.WRAP_CONTENT:
						// user wants the view to fill whatever content is inside this view
						// therefore we need the preferred size
						resolvedMeasureSpec = toExactSpec(measureSpec, preferredSize);
						break;
					default:
						// we were given a specific size by the user, therefore we try to
						// meet it
						break;
				}
				break;
			case MeasureSpec.EXACTLY:
				// A specific size has been imposed by our parent. Do nothing, since
				// measureSpec already
				// matches what we need.
				break;
			default:
				AdLog.debug("RichMediaWebView -> getMeasureSpec: ", "mode != 1073741824");
				break;
		}
		return resolvedMeasureSpec;
	}

	private Display getDisplay(Context context) {
		WindowManager windowManager = (WindowManager) context
				                                              .getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay();
	}

	/**
	 * Treats the soft keyboard as visible when the space left below the
	 * status bar and this view exceeds a third of the display height.
	 *
	 * @param heightMeasureSpec
	 *          previous height measure spec
	 */
	private void updateKeyboardState(int heightMeasureSpec) {
		int webViewHeight = MeasureSpec.getSize(heightMeasureSpec);

		Rect rect = new Rect();
		((Activity) getContext()).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		int displayHeight = ((Activity) getContext()).getWindowManager()
				                    .getDefaultDisplay().getHeight();
		int keyboardHeight = (displayHeight - statusBarHeight) - webViewHeight;

		setKeyboardVisible(keyboardHeight > displayHeight / 3);
	}

	private void configureView() {

		setScrollContainer(false);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);

		getSettings().setLoadWithOverviewMode(true);
		getSettings().setUseWideViewPort(true);
		setBackgroundColor(Color.TRANSPARENT);
	}

	private void initialize() {
		configureView();
		enableJavaScript();
		registerLayoutListener();
		onInitialized();
		onExpandEnabled();
	}

	@SuppressWarnings("UnusedParameters")
	private void onExpandEnabled() {

	}

	@SuppressWarnings("UnusedParameters")
	private void onExpandDisabled() {

	}

	private void onInitialized() {

	}

	private void registerLayoutListener() {
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void enableJavaScript() {
		getSettings().setJavaScriptEnabled(true);
	}

	private void runPendingLayout() {
		if (needsRelayout) {
			((Activity) getContext()).runOnUiThread(new WebViewUpdater(this));
		}
	}

	/**
	 * Switch the webview to be a child within its original parent in the view
	 * hierarchy.
	 */
	@SuppressWarnings("SuspiciousMethodCalls")
	final void restoreOriginalParent() {
		ViewGroup curParent = (ViewGroup) getParent();
		// remove self
		curParent.removeView(this);

		// remove self from rootView
		((ViewGroup) originalParent.getRootView()).removeView(curParent);

		// clear fullscreen flags
		((Activity) getContext()).getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// add back to original parent
		originalParent.addView(this, 0, originalLayoutParams);
	}

	/**
	 * Call whenever we might have been rotated, to capture the new layout
	 * parameters to calculate screen size.
	 */
	private void captureLayoutState() {
		Display display = getDisplay(getContext());
		orientation = display.getOrientation();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		maxWidth = metrics.widthPixels;
		maxHeight = metrics.heightPixels;

		defaultWidth = getWidth();
		defaultHeight = getHeight();

		originalLayoutParams = getLayoutParams();

		int[] location = new int[2];
		getLocationOnScreen(location);
		defaultX = location[0];
		defaultY = location[1];
		updateExpandProperties();

		originalParent = (ViewGroup) getParent();
	}

	private void updateExpandProperties() {
		ExpandProperties expandProps = getExpandProperties();

		expandProps.setHeight(getMaxHeight());
		expandProps.setWidth(getMaxWidth());

		setExpandProperties(expandProps);
	}

	/*
	 * ****************************
	 * *********
	 * WebView Customizations
	 * *****************************************************
	 */

	protected WebViewClient createWebViewClient() {
		AdWebClient client = new WebViewUrlClient(this, getOrmmaInterface().getAdInfo().getAdNetwork());
		client.setCallback(new WebViewListenerNotifier(this));
		return client;
	}

	/**
	 * Load the given HTML content into the web view.
	 *
	 * @param contents
	 *          HTML
	 */
	public void loadHtml(String contents) {
		// only cause a content load if we're not in an advanced state.
		if (ormmaInterface.getViewState() != ViewState.EXPANDED
				                        && ormmaInterface.getViewState() != ViewState.RESIZED) {
			loadDataWithBaseURL("/", contents, "text/html", "utf-8", null);
			ormmaInterface.notifyReady();
			updateExpandProperties();
			setBackgroundColor(Color.TRANSPARENT);
		}
	}

	@SuppressWarnings("UnusedParameters")
	public void setKeyboardVisible(boolean keyboardVisible) {

	}

	public void show() {
		setVisibility(VISIBLE);
		runPendingLayout();
	}

	/*
	 * *******************************
	 * *****
	 * Properties
	 *******************************************************
	 */

	public int getDefaultHeight() {
		return defaultHeight;
	}

	public int getDefaultWidth() {
		return defaultWidth;
	}

	public int getDefaultX() {
		return defaultX;
	}

	public int getDefaultY() {
		return defaultY;
	}

	public ExpandProperties getExpandProperties() {
		if (expandProperties == null) {
			expandProperties = new ExpandProperties();
		}
		return expandProperties;
	}

	public RichMediaListener getListener() {
		return listener;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public MraidBridge getOrmmaInterface() {
		return ormmaInterface;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int save = canvas.save();
		// scale canvas around center
		canvas.scale(scaleX, scaleY, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}

	/*
	 * *******************************************************
	 * Extended Android WebView implementation
	 * **********************************
	 */

	@Override
	public void destroy() {

		try {

			ViewTreeObserver observer = getViewTreeObserver();

			observer.removeOnGlobalLayoutListener(this);

		} catch (java.lang.NoSuchMethodError e) {
			DebugLog.logDebug("RichMediaWebView", "NoSuchElementException");
			// The older name of the same removal.
			getViewTreeObserver().removeGlobalOnLayoutListener(this);

		} catch (Exception e) {
			DebugLog.logDebug("RichMediaWebView", "Exception");
		}

		super.destroy();
	}

	@Override
	public void onGlobalLayout() {

		switch (getResources().getConfiguration().keyboardHidden) {
			case Configuration.KEYBOARDHIDDEN_NO:
				ormmaInterface.onKeyboardChanged(true);
				break;
			default:
				break;
		}

		if (orientation < 0) {
			captureLayoutState();
		}
		int newOrientation = getDisplay(getContext()).getOrientation();
		if (orientation >= 0 && newOrientation != orientation) {
			runPendingLayout();
			ormmaInterface.onOrientationChanged();
			captureLayoutState();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int preferredWidth = 0;
		int preferredHeight = 0;
		if (getContext() instanceof Activity) {
			updateKeyboardState(heightMeasureSpec);
		}

		if (ormmaInterface.getAdInfo() != null) {
			preferredWidth = ormmaInterface.getAdInfo().getAdParameters().getSize().getWidth();
			preferredHeight = ormmaInterface.getAdInfo().getAdParameters().getSize().getHeight();
		}

		int resolvedWidthSpec = resolveMeasureSpec(widthMeasureSpec,
				getLayoutParams().width, preferredWidth);
		int resolvedHeightSpec = resolveMeasureSpec(heightMeasureSpec,
				getLayoutParams().height, preferredHeight);

		super.onMeasure(resolvedWidthSpec, resolvedHeightSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		ormmaInterface.onSizeChanged(w, h);
	}

	public void setExpandProperties(ExpandProperties expandProperties) {
		if (expandProperties.isExpandable()) {
			onExpandEnabled();
		} else {
			onExpandDisabled();
		}
		this.expandProperties = expandProperties;
	}

	public void setListener(RichMediaListener listener) {
		this.listener = listener;
	}

	public void setOrmmaInterface(MraidBridge ormmaInterface) {
		if (this.ormmaInterface != null)
			throw new RuntimeException("OrmmaInterface already set");
		this.ormmaInterface = ormmaInterface;
		// Before API 17 every public method, getClass() too, is open to the ad's scripts.
		if (Build.VERSION.SDK_INT >= 17)
			addJavascriptInterface(ormmaInterface, "ElrorioOrmmaBridge");
		setWebViewClient(createWebViewClient());
		this.ormmaInterface.notifyReady();

	}
}
