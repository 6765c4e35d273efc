/*
 * Shows a movable circular image over other apps and lets the user set its size, opacity,
 * background, stroke width and color with sliders, switches and a color dialog, storing the values
 * in shared preferences. Turning the main switch on, after the draw-over-apps permission check,
 * adds two overlay windows (the image and a small lock button), enables the controls and applies
 * the saved settings. Turning it off removes both windows and disables the controls again. The
 * lock button switches the image window between draggable and letting touches pass through to the
 * app below. Interstitial ads appear after a 1.5 second progress dialog on several user actions, a
 * banner fills the ad layout, and the back key opens a rate-and-share dialog.
 */
package com.torravio.botao_trick;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity is itself the interstitial listener, so the MaxAdListener callbacks further down
 * handle reloading and retrying.
 */
public class MainActivity extends AppCompatActivity implements MaxAdListener {

    /**
     * These are the main on/off switch and two extra switches. The extra switches are only enabled
     * and disabled here, together with the other controls.
     */
    private SwitchCompat switchDisplayTrick, switchVl,switchVll;
    private SwitchCompat switchDisplayBg;
    /**
     * The size slider maps progress p to 35 + 5p pixels. The two opacity sliders map progress to
     * alpha as shown in the shared seek listener.
     */
    private SeekBar seekBarSize, seekBarOpacity, seekBarBgOpacity;
    private SeekBar strokeSeekBar;
    private LinearLayout colorBtn, saveButton;
    private ImageView imgTrick, imgTrickBg, strokeImg;

    private ImageView imageThumb;
    /**
     * This is the resolved ARGB color for the stroke ring once a color has been picked or loaded.
     * Every stroke redraw reads it.
     */
    int strokeColor;
    /**
     * Side length in pixels shared by the image, background and stroke views. All three are always
     * resized together.
     */
    private int imgSize;
    private WindowManager trickWindowManager;
    private View btnTrickView;
    private ImageButton overlayButton;
    /**
     * params belongs to the image window, and with CENTER gravity its x and y are offsets from the
     * screen center. buttonParams belongs to the lock button window and is measured from the
     * top-left corner.
     */
    private WindowManager.LayoutParams params, buttonParams;
    private WindowManager trickBtnWindowManager;
    /**
     * displayTrickEnabled follows the main switch once permission is present, opened becomes true
     * after the first save, and bgActive says whether the background image is shown.
     */
    private boolean displayTrickEnabled, opened, bgActive;
    private SharedPreferences sharedPreferences;

    /**
     * These hold the window position and raw touch point captured on ACTION_DOWN, for the image
     * and the lock button respectively. Each move adds the finger's travel to them.
     */
    private int initialX, initialY, initialBtnX, initialBtnY;
    private float initialTouchX, initialTouchY, initialBtnTouchX, initialBtnTouchY;
    /**
     * When true, the image window carries FLAG_NOT_TOUCHABLE. It starts false so a newly added
     * overlay can be dragged.
     */
    private boolean passClicksThroughOverlay = false;
    private static final String PREF_NAME = "MyPrefs";
    private static final String OPACITY_KEY = "opacity";
    private static final String BG_OPACITY_KEY = "bgOpacity";
    private static final String SIZE_KEY = "size";
    private static final String POSITION_X_KEY = "positionX";
    private static final String POSITION_Y_KEY = "positionY";
    private static final String BG_ENABLED_KEY = "bgEnabled";
    private static final String COLOR_KEY = "color";
    private static final String FIRST_OPEN_KEY = "opened";
    /**
     * Request code matched in onActivityResult to recognise the return from the overlay settings
     * screen.
     */
    private static final int OVERLAY_PERMISSION_REQUEST_CODE = 1234;
    /**
     * Cover shown over the controls while the overlay is off and hidden while it is on.
     */
    private FrameLayout overlayBg;
    /**
     * Scrolling is enabled only while the overlay is on. It jumps back to the top when the overlay
     * is turned off.
     */
    CustomScrollView customScrollView;

    /**
     * Progress dialog shown for 1.5 seconds before each interstitial. showAds dismisses it.
     */
    ProgressDialog adsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be bound before setupListeners attaches listeners to them.
        initializeViews();
        setupListeners();

        // The dialog is created before any ad can load, so a later showAds always has a dialog to
        // dismiss.
        adsDialog=new ProgressDialog(this);
        adsDialog.setMessage("Carregando anúncios");

        LoadBannerAd();                                                    //load Banner Ad
        createInterstitialAd();                                            // load Interstitial Ad
    }

    private void initializeViews() {
        switchDisplayTrick = findViewById(R.id.switch_display_trick);
        switchDisplayBg = findViewById(R.id.switch_display_bg);
        switchVl = findViewById(R.id.switch_vl);
        switchVll = findViewById(R.id.switch_vll);
        seekBarSize = findViewById(R.id.seekbar_size);
        // Default size progress 50 gives 35 + 50 * 5 = 285 px, the same size a first open uses.
        seekBarSize.setProgress(50);
        seekBarOpacity = findViewById(R.id.seekbar_opacity);
        seekBarOpacity.setProgress(100);

        seekBarBgOpacity = findViewById(R.id.seekbar_bg_opacity);
        // Default background progress 32 becomes alpha (32 + 5) / 100 = 0.37 when the overlay is
        // built.
        seekBarBgOpacity.setProgress(32);
        strokeSeekBar = findViewById(R.id.seekbar_stroke);
        colorBtn = findViewById(R.id.changeColorButton);
        saveButton = findViewById(R.id.saveButton);
        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        imageThumb = findViewById(R.id.color_thumb);

        // All controls start disabled. Only turning the main switch on enables them.
        disableSeekBar();

        // This window manager adds, moves and removes the image overlay window.
        trickWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        overlayBg = findViewById(R.id.overlayLayout);

        strokeColor = R.color.color1;
        customScrollView = findViewById(R.id.customScrollView);
    }

    private void setupListeners() {
        switchDisplayTrick.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Without the permission the switch is forced back off and the alert is shown. No
            // window is added.
            if (!hasOverlayPermission()) {
                switchDisplayTrick.setChecked(false);
                showOverlayPermissionAlert();
            } else {
                displayTrickEnabled = isChecked;
                if (displayTrickEnabled) {

                    // The ad is optional: the overlay setup below runs whether or not an
                    // interstitial is ready, and the ad appears 1.5 s later on top of it.
                    if (interstitialAd.isReady()) {
                        adsDialog.show();
                        new Handler().postDelayed(this::showAds, 1500);
                    }

                    // Order matters here. The overlay views must exist before enableSeekBar
                    // touches imgTrickBg and before loadSavedSettings applies alpha, color, size
                    // and position to them.
                    initializeTrickView();
                    enableSeekBar();
                    showTrickBtn();
                    loadSavedSettings();
                    overlayBg.setVisibility(View.GONE);
                    customScrollView.setScrollEnabled(true);

                } else {
                    // Both remove methods do nothing when their window is already gone, so a
                    // repeated off state adds no error.
                    removeTrickView();
                    removeTrickBtn();
                    disableSeekBar();
                    overlayBg.setVisibility(View.VISIBLE);
                    customScrollView.setScrollEnabled(false);
                    customScrollView.scrollTo(0, 0);
                }
            }
        });

        switchDisplayBg.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The background can be shown only while the overlay is on. Any other case, including
            // turning this switch off, hides the background and disables its slider.
            if (displayTrickEnabled && isChecked) {

                if (interstitialAd.isReady()) {
                    adsDialog.show();
                    new Handler().postDelayed(this::showAds, 1500);
                }
                bgActive = isChecked;
                imgTrickBg.setVisibility(View.VISIBLE);

                seekBarBgOpacity.setEnabled(true);
            } else {
                bgActive = false;
                imgTrickBg.setVisibility(View.GONE);
                seekBarBgOpacity.setEnabled(false);
            }
        });

        // One listener factory serves all four sliders. Each callback tells them apart by
        // comparing the SeekBar instance it receives.
        seekBarSize.setOnSeekBarChangeListener(createSeekBarChangeListener());
        seekBarOpacity.setOnSeekBarChangeListener(createSeekBarChangeListener());
        seekBarBgOpacity.setOnSeekBarChangeListener(createSeekBarChangeListener());
        strokeSeekBar.setOnSeekBarChangeListener(createSeekBarChangeListener());

        colorBtn.setOnClickListener(v -> {

            // Applying a color needs the overlay views, so the dialog opens only while the overlay
            // is on. Otherwise a toast asks the user to turn it on first.
            if (displayTrickEnabled) {
                if (interstitialAd.isReady()) {
                    adsDialog.show();
                    new Handler().postDelayed(this::showAds, 1500);
                }
                showColorSelectionDialog();
            } else {
                Toast.makeText(this, "Ative o botão primeiro", Toast.LENGTH_SHORT).show();
            }

        });

        saveButton.setOnClickListener(v -> saveSettings());

    }

    private SeekBar.OnSeekBarChangeListener createSeekBarChangeListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Slider changes made while no overlay view exists do nothing here.
                if (imgTrick != null) {
                    if (seekBar == seekBarSize) {
                        updateButtonTrickSize(progress);
                    } else if (seekBar == seekBarOpacity) {
                        // Progress 0 to 100 maps straight to alpha, so 50 gives 0.5. The stroke
                        // ring fades along with the image.
                        float opacity = progress / 100f;
                        imgTrick.setAlpha(opacity);
                        strokeImg.setAlpha(opacity);
                    } else if (seekBar == seekBarBgOpacity && imgTrickBg != null) {
                        // The offset of 5 keeps the background from going fully clear: progress 0
                        // gives 0.05 and progress 32 gives 0.37.
                        float bgOpacity = (progress + 5) / 100f;
                        imgTrickBg.setAlpha(bgOpacity);
                    } else if (seekBar == strokeSeekBar && imgTrickBg != null) {
                        // Progress is used directly as the stroke width in pixels, so progress 6
                        // draws a 6 px ring in the current strokeColor.
                        strokeImg.setImageDrawable(getCircleStrokeDrawable(progress, strokeColor));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
    }

    /**
     * Applies the given stroke width in pixels and color to the circle drawable from resources and
     * returns that same drawable.
     */
    private Drawable getCircleStrokeDrawable(int strokeWidth, int strokeColor) {
        // Inflate circle drawable
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.circle_stroke);

        // Set the stroke width and color
        drawable.setStroke(strokeWidth, strokeColor);

        // Return the drawable
        return drawable;
    }

    /**
     * Inflates the overlay layout and adds it as an overlay window, with its three stacked image
     * views all sized to imgSize.
     */
    private void initializeTrickView() {
        btnTrickView = LayoutInflater.from(this).inflate(R.layout.button_view, null);

        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath. The touchable flag follows
        // the current lock state, so a rebuilt overlay keeps it.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | (passClicksThroughOverlay ? WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE : 0),
                PixelFormat.TRANSLUCENT
        );
        // With CENTER gravity, an x and y of 0 place the overlay in the middle of the screen. That
        // is the position loadSavedSettings falls back to.
        params.gravity = Gravity.CENTER;

        imgTrick = btnTrickView.findViewById(R.id.trickImgView);
        imgTrick.getLayoutParams().width = imgSize;
        imgTrick.getLayoutParams().height = imgSize;

        imgTrickBg = btnTrickView.findViewById(R.id.trickImgBg);
        imgTrickBg.getLayoutParams().width = imgSize;
        imgTrickBg.getLayoutParams().height = imgSize;
        // Background alpha is taken from the slider using the same +5 mapping as the seek
        // listener.
        imgTrickBg.setAlpha((seekBarBgOpacity.getProgress() + 5) / 100f);

        strokeImg = btnTrickView.findViewById(R.id.trickImgStrk);
        strokeImg.getLayoutParams().width = imgSize;
        strokeImg.getLayoutParams().height = imgSize;

        // addView needs the overlay permission that the main switch listener checks before calling
        // this.
        trickWindowManager.addView(btnTrickView, params);

        // The drag listener can only be attached once btnTrickView has been inflated above.
        setBtnTrickTouchListener();
    }

    private void showTrickBtn() {
        // A new button and window are created on each call. removeTrickBtn is what clears the
        // previous one.
        overlayButton = new ImageButton(this);
        overlayButton.setImageResource(passClicksThroughOverlay ? R.drawable.lock_close : R.drawable.lock_open);
        overlayButton.setBackgroundColor(Color.TRANSPARENT);

        overlayButton.setOnClickListener(v -> {
            handleOverlayButtonClick();
        });

        buttonParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // The button starts 45 px from the left and 165 px from the top of the screen.
        buttonParams.gravity = Gravity.TOP | Gravity.START;
        buttonParams.x = 45;
        buttonParams.y = 165;

        trickBtnWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        trickBtnWindowManager.addView(overlayButton, buttonParams);

        // The touch listener consumes every down, move and up event, so taps on the lock are
        // detected there from the release distance.
        setBtnLockTouchListener();
    }

    private void removeTrickView() {
        if (btnTrickView != null) {
            trickWindowManager.removeView(btnTrickView);
            btnTrickView = null;
            // Disabling here keeps the controls off whenever the image window is gone.
            disableSeekBar();
        }
    }

    private void removeTrickBtn() {
        if (overlayButton != null) {
            trickBtnWindowManager.removeView(overlayButton);
            overlayButton = null;
        }
    }

    private void updateButtonTrickSize(int progress) {
        // For example, progress 20 gives 35 + 100 = 135 px for all three views. The window is then
        // laid out again so the new size shows.
        imgSize = 35 + progress * 5;
        imgTrick.getLayoutParams().width = imgSize;
        imgTrick.getLayoutParams().height = imgSize;

        imgTrickBg.getLayoutParams().width = imgSize;
        imgTrickBg.getLayoutParams().height = imgSize;

        strokeImg.getLayoutParams().width = imgSize;
        strokeImg.getLayoutParams().height = imgSize;

        trickWindowManager.updateViewLayout(btnTrickView, params);
        // This keeps the slider in step when the size is set from elsewhere. From the slider
        // itself the value is already the same.
        seekBarSize.setProgress(progress);
    }

    /**
     * Called only from the tap detection in setBtnLockTouchListener. When the flag is true,
     * FLAG_NOT_TOUCHABLE is set and touches fall through to whatever is below. When it is false,
     * the flag is cleared so the overlay takes touches and can be dragged.
     */
    private void handleOverlayButtonClick() {
        // The lock icon shows the new state: closed while touches pass through the image, open
        // while it can be dragged.
        passClicksThroughOverlay = !passClicksThroughOverlay;
        if (passClicksThroughOverlay) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            overlayButton.setImageResource(R.drawable.lock_close);
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            overlayButton.setImageResource(R.drawable.lock_open);
        }
        // The window only picks up the changed flags once it is laid out again.
        trickWindowManager.updateViewLayout(btnTrickView, params);
    }

    private void setBtnTrickTouchListener() {
        btnTrickView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only down and move are consumed. Any other action returns false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // The new position is the start position plus the finger's travel. For
                        // example, start x 0 and a 40 px drag to the right give x 40, which is 40
                        // px right of center.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        trickWindowManager.updateViewLayout(btnTrickView, params);
                        return true;
                }
                return false;
            }
        });
    }

    private void setBtnLockTouchListener() {
        overlayButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialBtnX = buttonParams.x;
                        initialBtnY = buttonParams.y;
                        initialBtnTouchX = event.getRawX();
                        initialBtnTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // This uses the same anchor-plus-travel rule as the image window, but
                        // measured from the top-left corner.
                        buttonParams.x = initialBtnX + (int) (event.getRawX() - initialBtnTouchX);
                        buttonParams.y = initialBtnY + (int) (event.getRawY() - initialBtnTouchY);
                        trickWindowManager.updateViewLayout(overlayButton, buttonParams);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A release without noticeable movement counts as a tap
                        float deltaX = event.getRawX() - initialBtnTouchX;
                        float deltaY = event.getRawY() - initialBtnTouchY;
                        // A release 3 px from the press point toggles the lock, while a 12 px drag
                        // only moves the button. Both axes must stay under 5 px.
                        if (Math.abs(deltaX) < 5 && Math.abs(deltaY) < 5) {
                            handleOverlayButtonClick();
                        }
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Re-syncs the background switch to bgActive. A change in its checked state also runs its
     * listener, which shows or hides imgTrickBg again.
     */
    private void enableSeekBar() {
        seekBarSize.setEnabled(true);
        seekBarOpacity.setEnabled(true);

        switchDisplayBg.setEnabled(true);
        strokeSeekBar.setEnabled(true);
        switchVl.setEnabled(true);
        switchVll.setEnabled(true);
        if (bgActive) {
            seekBarBgOpacity.setEnabled(true);
            switchDisplayBg.setChecked(true);
            imgTrickBg.setVisibility(View.VISIBLE);
        } else {
            seekBarBgOpacity.setEnabled(false);
            switchDisplayBg.setChecked(false);
            imgTrickBg.setVisibility(View.GONE);
        }
    }

    /**
     * Only enabled state changes here. Checked states and the overlay views are left as they are.
     */
    private void disableSeekBar() {
        seekBarSize.setEnabled(false);
        seekBarOpacity.setEnabled(false);
        seekBarBgOpacity.setEnabled(false);
        strokeSeekBar.setEnabled(false);
        switchDisplayBg.setEnabled(false);
        switchVl.setEnabled(false);
        switchVll.setEnabled(false);
    }

    private void showColorSelectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Selecionar Cor");

        // Resource IDs, not colors, are passed around and stored. They are resolved with
        // ContextCompat.getColor only when applied.
        int[] colors = {R.color.color1,
                R.color.color2,
                R.color.color3,
                R.color.color4,
                R.color.color5,
                R.color.color6,
                R.color.color7,
                R.color.color8,
                R.color.color9,
                R.color.color10,
                R.color.color11,
                R.color.color12

        };

        List<ColorItem> colorItems = new ArrayList<>();
        for (int resId : colors) {
            colorItems.add(new ColorItem(resId));
        }

        RecyclerView recyclerView = new RecyclerView(this);
        // Three columns hold the twelve swatches in four rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Each tap on a swatch applies that color at once through changeOverlayColor. The dialog
        // button only closes the dialog.
        recyclerView.setAdapter(new ColorItemAdapter(colorItems, this::changeOverlayColor));

        builder.setView(recyclerView);

        builder.setPositiveButton("Selecionar", (d, which) -> d.dismiss());

        AlertDialog colorDialog = builder.create();
        // The dialog can't be dismissed by tapping outside it. It closes through its button.
        colorDialog.setCanceledOnTouchOutside(false);
        colorDialog.show();
    }

    /**
     * SRC_IN keeps each drawable's shape and replaces its color. The image, the background and the
     * thumb in the main screen are all tinted, and the stroke ring is rebuilt at the current
     * width.
     */
    private void changeOverlayColor(int colorResId) {
        if (imgTrick != null) {
            imgTrick.setColorFilter(ContextCompat.getColor(this, colorResId), PorterDuff.Mode.SRC_IN);
            imageThumb.setColorFilter(ContextCompat.getColor(this, colorResId), PorterDuff.Mode.SRC_IN);

            imgTrickBg.setColorFilter(ContextCompat.getColor(this, colorResId), PorterDuff.Mode.SRC_IN);

            strokeColor = ContextCompat.getColor(this, colorResId);
            int progress = strokeSeekBar.getProgress();
            strokeImg.setImageDrawable(getCircleStrokeDrawable(progress, strokeColor));

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The color is saved here as a resource ID, apart from saveSettings, so a pick is kept
            // even without pressing save.
            editor.putInt(COLOR_KEY, colorResId);
            editor.apply();
        }
    }

    private void saveSettings() {

        // The ad is offered even when there is no overlay to save.
        if (interstitialAd.isReady()) {
            adsDialog.show();
            new Handler().postDelayed(this::showAds, 1500);
        }

        if (imgTrick != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Opacity is read from the views rather than the sliders, so the saved alpha matches
            // what is on screen.
            editor.putFloat(OPACITY_KEY, imgTrick.getAlpha());
            editor.putFloat(BG_OPACITY_KEY, imgTrickBg.getAlpha());
            editor.putInt(SIZE_KEY, imgSize);
            editor.putInt(POSITION_X_KEY, params.x);
            editor.putInt(POSITION_Y_KEY, params.y);
            editor.putBoolean(BG_ENABLED_KEY, bgActive);
            // Setting opened makes later loads use the saved size instead of the 285 px first-open
            // default.
            opened = true;
            editor.putBoolean(FIRST_OPEN_KEY, opened);
            editor.apply();
            Toast.makeText(this, "Configurações salvas", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after initializeTrickView, because it needs imgTrick, params and an added overlay
     * window.
     */
    private void loadSavedSettings() {
        float opacity = sharedPreferences.getFloat(OPACITY_KEY, 1.0f);
        float bgOpacity = sharedPreferences.getFloat(BG_OPACITY_KEY, 1.0f);
        imgSize = sharedPreferences.getInt(SIZE_KEY, 35);
        int positionX = sharedPreferences.getInt(POSITION_X_KEY, 0);
        int positionY = sharedPreferences.getInt(POSITION_Y_KEY, 0);
        opened = sharedPreferences.getBoolean(FIRST_OPEN_KEY, false);
        bgActive = sharedPreferences.getBoolean(BG_ENABLED_KEY, false);

        // With no saved color, the first palette color is used.
        int savedColor = sharedPreferences.getInt(COLOR_KEY, R.color.color1);
        if (imgTrick != null) {
            imgTrick.setAlpha(opacity);
            imgTrick.setColorFilter(ContextCompat.getColor(this, savedColor), PorterDuff.Mode.SRC_IN);
            imageThumb.setColorFilter(ContextCompat.getColor(this, savedColor), PorterDuff.Mode.SRC_IN);
            imgTrickBg.setColorFilter(ContextCompat.getColor(this, savedColor), PorterDuff.Mode.SRC_IN);
            strokeColor = ContextCompat.getColor(this, savedColor);
            int progress = strokeSeekBar.getProgress();
            strokeImg.setImageDrawable(getCircleStrokeDrawable(progress, strokeColor));
            strokeImg.setAlpha(opacity);
            imgTrickBg.setAlpha(bgOpacity);
            params.x = positionX;
            params.y = positionY;
            // The overlay moves to the saved offset from center, or stays in the middle if no
            // position was saved.
            trickWindowManager.updateViewLayout(btnTrickView, params);

            if (bgActive) {
                imgTrickBg.setVisibility(View.VISIBLE);
                seekBarBgOpacity.setEnabled(true);
                // A change of checked state here runs the background switch listener, which can
                // also show an interstitial.
                switchDisplayBg.setChecked(true);
            } else {
                imgTrickBg.setVisibility(View.GONE);
                switchDisplayBg.setChecked(false);
                seekBarBgOpacity.setEnabled(false);
            }

            // Until the first save, the size comes from defaults and the sliders are reset. A
            // changed progress also runs the slider listeners, which resize the views and set
            // their alpha.
            if (!opened) {
                seekBarSize.setProgress(50);
                seekBarOpacity.setProgress(100);

                imgTrick.getLayoutParams().width = 285;
                imgTrick.getLayoutParams().height = 285;

                imgTrickBg.getLayoutParams().width = 285;
                imgTrickBg.getLayoutParams().height = 285;

                strokeImg.getLayoutParams().height = 285;
                strokeImg.getLayoutParams().width = 285;
                imgTrickBg.setAlpha((seekBarBgOpacity.getProgress() + 5) / 100f);

                imgSize = 285;
            } else {
                imgTrick.getLayoutParams().width = imgSize;
                imgTrick.getLayoutParams().height = imgSize;

                imgTrickBg.getLayoutParams().width = imgSize;
                imgTrickBg.getLayoutParams().height = imgSize;

                strokeImg.getLayoutParams().height = imgSize;
                strokeImg.getLayoutParams().width = imgSize;

                // This is the inverse of the size mapping: 285 px gives (285 - 35) / 5 = 50.
                int sizeProgress = (imgSize - 35) / 5;
                seekBarSize.setProgress(sizeProgress);
                seekBarOpacity.setProgress(Math.round(opacity * 100));
                // This is the inverse of the background mapping: alpha 0.37 gives round(37 - 5) =
                // 32.
                seekBarBgOpacity.setProgress(Math.round(bgOpacity * 100 - 5));
            }
        }
    }

    private boolean hasOverlayPermission() {
        // Draw-over-apps became a runtime setting in API 23. Earlier versions grant it at install,
        // so those return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(this);
        }
        return true;
    }

    private void requestOverlayPermission() {
        // Opens the system screen for this package's overlay permission.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This only reports a refusal. The switch stays off either way, so the user must turn it
        // on again after granting.
        if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE) {
            if (!hasOverlayPermission()) {
                Toast.makeText(this, "Overlay permission not granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showOverlayPermissionAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permissão de sobreposição necessária");
        builder.setMessage("Este aplicativo requer permissão de sobreposição para funcionar corretamente. Por favor, conceda a permissão na próxima tela.");
        builder.setPositiveButton("Permitir", (dialog, which) -> {
            requestOverlayPermission();
            dialog.dismiss();
        });
        builder.setNegativeButton("Cancelar", (dialog, which) -> {
            dialog.dismiss();
            // Cancelling finishes the activity.
            finish();
        });
        builder.create().show();
    }


    /**
     * Caps the backoff exponent, so the wait never exceeds 2^6 = 64 seconds.
     */
    private static final int RETRY_ATTEMPT_CAP = 6;
    private MaxInterstitialAd interstitialAd;
    private int retryAttempt;
    /**
     * Runs from the delayed post that was queued after an isReady check. It closes the progress
     * dialog before the ad opens.
     */
    public void showAds() {
        adsDialog.dismiss();
        interstitialAd.showAd();
    }

    private MaxAdView adView;
    private void LoadBannerAd() {
        // Initialize MaxAdView
        adView = new MaxAdView(getString(R.string.applovin_bnr), this);

        // Set listener for ad events
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // The banner reloads immediately on failure, without the backoff the interstitial
                // uses.
                adView.loadAd(); // Reload the ad if it fails to load
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });

        // Set layout parameters for MaxAdView
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // The banner spans the full width at the height given by the dimension resource.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM);
        adView.setLayoutParams(layoutParams);
        adView.setBackgroundColor(ContextCompat.getColor(this, R.color.my_ui)); // Set background color

        // Add MaxAdView to the layout
        LinearLayout layout = findViewById(R.id.adLayout);
        layout.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    void createInterstitialAd(){
        // With the activity as listener, the callbacks below load the next ad and retry failures.
        interstitialAd = new MaxInterstitialAd( getString(R.string.applovin_intr), this );
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(@NonNull MaxAd maxAd) {

    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(@NonNull MaxAd maxAd) {
        // The next interstitial loads as soon as one closes, so a later isReady check can pass.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd maxAd) {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
        // Reset retry attempt
        retryAttempt = 0;

    }

    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError maxError) {
        // retryAttempt is reset to 0 in onAdLoaded, so the delays start over after a success.
        retryAttempt++;
        // Delay is 2^attempt seconds with the exponent capped at 6. The first failure waits 2 s
        // and the third waits 8 s; the seventh and any later one wait 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( ( long ) Math.pow( 2, Math.min( RETRY_ATTEMPT_CAP, retryAttempt ) ) );

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                interstitialAd.loadAd();
            }
        }, delayMillis );

    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {

        // After a failed display a fresh ad is requested straight away.
        interstitialAd.loadAd();
    }

    private void showRatingDialog() {
        // Inflate the custom layout for the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_rate_share, null);
        builder.setView(dialogView);

        // Create and show the dialog
        AlertDialog dialog = builder.create();
        // The dialog closes only through its own buttons.
        dialog.setCancelable(false); // Make dialog not cancelable
        dialog.show();

        // Set content for Rate & Share options
        Button rateButton = dialogView.findViewById(R.id.btnRate);
        Button shareButton = dialogView.findViewById(R.id.btnShare);
        TextView btnclose= dialogView.findViewById(R.id.tvClose);

        // Set button click listeners
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStoreForRating();
                dialog.dismiss();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Build the Play Store link from the package name
                String packageName = getPackageName();
                String playStoreUrl = "https://play.google.com/store/apps/details?id=" + packageName;

                // Create share intent
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text carries the app's store link built from its package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Baixe o assistente do botão de atirar: [Botão Trick FF]\n" + playStoreUrl);
                startActivity(Intent.createChooser(shareIntent, "Share App"));
            }
        });

        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closing sends the task to the background instead of finishing, so onDestroy
                // doesn't run and the overlay windows stay on screen.
                moveTaskToBack(true);
            }
        });
    }

    private void openPlayStoreForRating() {
        // Fall back to the web store page if no market app is installed
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, webUri));
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay windows are not tied to the activity, so they are removed here; a recreated
        // activity adds them again when its restored switch is on.
        removeTrickView();
        removeTrickBtn();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly; it always opens the rating dialog.
        showRatingDialog();
    }

}
