/*
 * Builds a plain background image at the size passed in by the template screen and lets the user
 * style it as a single color, a linear gradient or a radial gradient. Each draw method renders a
 * fresh bitmap from the shared color and angle fields, shows it in the sample view and keeps JPEG
 * bytes in imageBytes. Apply writes those bytes to a temp cache file and opens EditImageActivity
 * with that file's path. Mode radios switch which control panel is visible and redraw that mode,
 * while palette taps, picker changes and slider releases update the fields and redraw. onCreate
 * must create the temp file and read the size before the first draw.
 */
package com.taldalix.funkymeme.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalix.funkymeme.EditImageActivity;
import com.taldalix.funkymeme.R;
import com.taldalix.funkymeme.adapter.ColorAdapter;
import com.taldalix.funkymeme.util.colorpicker.ColorPickerDialog;
import com.taldalix.funkymeme.util.GridSpacingItemDecoration;
import com.google.android.material.slider.Slider;
import com.google.android.material.slider.Slider.OnSliderTouchListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TemplateEditorActivity extends AppCompatActivity implements ColorAdapter.OnColorClickListener, View.OnClickListener {
    /**
     * Linear gradient direction in whole degrees, taken from the slider, and 0 until the slider is
     * first touched.
     */
    int gradientAngle = 0;
    /**
     * Output bitmap size in pixels, read from the intent extras; both stay 0 when the extras are
     * absent.
     */
    private int width, height;
    private Slider seekBar;
    RadioButton singleColorRadio, linearGradientRadio, radialGradientRadio;
    LinearLayout singleColorLayout, linearColorLayout, radialColorLayout;
    private View linearStartColorView, linearEndColorView, radialStartColorView, radialEndColorView;
    private ImageView sampleImage, backButton;
    private TextView applyButton;
    /**
     * Starting colors in ARGB with full alpha; the linear and radial pairs start out identical,
     * and the single color equals their end color.
     */
    private int singleColor = 0xFFF07305;
    private int linearStartColor = 0xFFF0D212;
    private int linearEndColor = 0xFFF07305;
    private int radialStartColor = 0xFFF0D212;
    private int radialEndColor = 0xFFF07305;
    File tempFile;
    /**
     * The bitmap currently shown in the sample view.
     */
    private Bitmap scaledBitmap;
    /**
     * A new stream is created on every draw, so Apply saves whatever mode was drawn most recently.
     */
    private ByteArrayOutputStream imageBytes;

    /**
     * Writes the latest drawn bytes over tempFile and opens the image editor only after the write
     * and close succeed, so the editor never gets a path to a half-written file. On an I/O error
     * it logs the error and stays on this screen.
     */
    private void saveImage() {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
            fileOutputStream.write(imageBytes.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
            openImageEditor(tempFile.getAbsolutePath());


        } catch (FileNotFoundException e) {
            Log.e("TAG", "Error saving image file: 1 " + e.getMessage());
        } catch (IOException e) {
            Log.e("TAG", "Error saving image file: 2 " + e.getMessage());
        }
    }

    private void createTempImageFile() {
        try {
            // createTempFile adds a unique part to the prefix, so each editor instance gets its
            // own file in the cache directory, and every Apply reuses that file until onDestroy
            // deletes it. If this throws, tempFile stays null.
            tempFile = File.createTempFile("custom_temp_file", ".jpg", getApplicationContext().getCacheDir());
        } catch (FileNotFoundException e) {
            Log.e("TAG", "Error saving image file: 1 " + e.getMessage());
        } catch (IOException e) {
            Log.e("TAG", "Error saving image file: 2 " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image editor has read the picture in its onCreate by the time this screen goes.
        if (tempFile != null)
            tempFile.delete();
    }

    /**
     * Fills a four-column grid with a fixed list of hex colors; the adapter reports taps back to
     * this activity through onColorClicked.
     */
    private void setupColorPalette() {
        String[] backgroundColors = {"#FFFFFF", "#592E32", "#734549", "#BF048D", "#BF6991", "#F2385A", "#F20519", "#D8C5D9",
                "#D5C5D9", "#CEDEF2", "#BABCBF", "#AEB2BF", "#A0B3D9", "#818B8C", "#81C0C5", "#8EB6BF", "#929CA6",
                "#8F94A6", "#9A97A6", "#8163BF", "#6C5C73", "#592851", "#492559", "#483B59", "#48435A", "#383840",
                "#332D59", "#281B59", "#2F124D", "#341C8C", "#403E8C", "#4D508C", "#414BCC", "#4952D6", "#06080D",
                "#141A26", "#102D40", "#353940", "#2F3D59", "#244673", "#3B568C", "#4A608C", "#4D688C", "#5A6473",
                "#697C8C", "#768BA6", "#6F77A6", "#69A1D5", "#6099A6", "#4EABBF", "#4EBFD9", "#5BC189", "#34B362",
                "#09A67B", "#208C65", "#048B7E", "#035941", "#074040", "#023440", "#004B62", "#025E73", "#026873",
                "#04708D", "#03658C", "#01558C", "#2E728C", "#00828F", "#078C03", "#05BF7D", "#B0D9B2", "#B5FF78",
                "#C2DD84", "#B3A81B", "#F2EEED", "#F2DCDC", "#F2F2F2", "#F20505", "#F22222", "#D93829", "#F25041",
                "#F2441D", "#F24405", "#F25C05", "#F27405", "#F28705", "#D97A43", "#D98A29", "#D98723", "#D96704",
                "#BF6415", "#A65D03", "#A65D05", "#A65A2E", "#8C4303", "#8C4216", "#824233", "#735050", "#737373",
                "#8C7B77", "#A66D6D", "#A63F3F", "#A63838", "#8C0303", "#4A4A4A", "#404040", "#403735", "#40342D",
                "#40362B", "#59391D", "#592918", "#400101", "#401C19", "#262626", "#0D0D0D", "#260B01", "#25261C",
                "#242615", "#324001", "#48592E", "#595336", "#594B02", "#4F5902", "#667302", "#7C8C03", "#84BF04",
                "#6CBF45", "#608059", "#768A60", "#6F7356", "#8A8760", "#807959", "#8C7F58", "#A6A197", "#BFA995",
                "#BF9B7A", "#D9A76A", "#D9B343", "#F2D129", "#F2BB16", "#F9B401", "#F2A30F", "#F2AE30", "#F2BF5E",
                "#F9C474", "#D7CFC3", "#E8C3B6", "#F2CCB6", "#F2C7AE", "#F2BBA7", "#F2B199", "#D99789", "#F08767",
                "#F28379", "#A6A6A6", "#BFBFBF", "#D9D7D7", "#F2EEED", "#F2DCDC", "#F2F2F2"};
        RecyclerView rvColor = findViewById(R.id.rvColor);
        rvColor.setLayoutManager(new GridLayoutManager(TemplateEditorActivity.this, 4));
        ColorAdapter colorAdapter = new ColorAdapter(this, backgroundColors);
        colorAdapter.setOnColorClickListener(this);
        rvColor.setAdapter(colorAdapter);
        rvColor.addItemDecoration(new GridSpacingItemDecoration(4, 0, true));
    }

    /**
     * Runs once the review-info request has finished. On success it launches the Play in-app
     * review flow over this activity, and on failure it logs the task's exception message.
     */
    private void handleReviewFlow(ReviewManager manager, Task<ReviewInfo> request) {
        if (request.isSuccessful()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = request.getResult();
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(task1 -> {
                // Nothing to do once the review flow has finished.
            });
        } else {
            // There was some problem, log the error.
            Log.e("TAG", "askRatings: " + request.getException().getMessage());
        }
    }

    /**
     * Renders the linear gradient at gradientAngle, with the end point at distance height from the
     * origin. Example: with height 1000 at 90 degrees, cos is about 0 and sin is 1, so the
     * gradient runs from (0, 1) down to about (0, 1000), top to bottom. At 0 degrees it ends at
     * (1000, 0), running left to right.
     */
    private void drawLinearGradient() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Filling with opaque yellow first gives every pixel full alpha, so the SRC_IN rectangle
        // below replaces each pixel with the shader color instead of leaving it transparent.
        bitmap.eraseColor(Color.YELLOW);

        // Create a Canvas and a Paint object.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint();

        // Create a linear gradient from (0, 1) to the calculated point.
        double angle = Math.toRadians(gradientAngle);
        float x = (float) (height * Math.cos(angle));
        float y = (float) (height * Math.sin(angle));
        // CLAMP extends the end colors past the two points, so every pixel beyond the end point
        // takes linearEndColor.
        paint.setShader(new LinearGradient(0, 1, x, y, linearStartColor, linearEndColor, Shader.TileMode.CLAMP));

        // Draw the gradient on the canvas.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0, 0, width, height, paint);

        scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        imageBytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageBytes);
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageBytes);
        // CENTER_INSIDE shrinks large presets to fit the preview while keeping their aspect ratio,
        // and never enlarges small ones.
        sampleImage.setImageBitmap(scaledBitmap);
        sampleImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * The path travels under the extra key "SELECT_GALLERY_IMAGE_CODE", so the receiving screen
     * has to look it up under that same name.
     */
    private void openImageEditor(String tempImagePath) {
        Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
        intent.putExtra("SELECT_GALLERY_IMAGE_CODE", tempImagePath);
        startActivity(intent);
    }

    /**
     * Renders a radial gradient centred on the top-left corner with radius height. Example: with
     * height 1000, pixels within 400 px of the corner are radialStartColor, pixels from 400 to 700
     * px blend into radialEndColor, and with CLAMP everything farther out is solid radialEndColor.
     */
    private void drawRadialGradient() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);

        // Create a Canvas and a Paint object.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint();
        int[] colors = new int[]{radialStartColor, radialEndColor};
        float[] positions = new float[]{0.4f, 0.7f};
        // Because the centre is the corner (0, 0), only one quarter of the circle falls inside the
        // image.
        paint.setShader(new RadialGradient(0, 0, height, colors, positions, Shader.TileMode.CLAMP));

        // Draw the gradient on the canvas.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The rectangle covers the whole image, so over the opaque yellow fill every pixel takes
        // the radial shader's color.
        canvas.drawRect(0, 0, width, height, paint);
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

        imageBytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageBytes);
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageBytes);
        sampleImage.setImageBitmap(scaledBitmap);
        sampleImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Opens a color dialog with the alpha slider hidden and routes the chosen color by mode and
     * slot. The dialog always starts at 0xFFF0D212, whatever the slot currently holds.
     */
    private void showColorPicker(int mode, int slot) {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(TemplateEditorActivity.this, 0xFFF0D212);
        colorPickerDialog.setAlphaSliderVisible(false);
        colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // mode is 0 single, 1 linear or 2 radial, and slot is 1 start, 2 end or 0 for
                // single. Each change redraws that mode's preview
                // immediately. Any other combination ignores the color.
                if (mode == 1) {
                    if (slot == 1) {
                        linearStartColor = color;
                    } else if (slot == 2) {
                        linearEndColor = color;
                    }

                    drawLinearGradient();
                } else if (mode == 2) {
                    if (slot == 1) {
                        radialStartColor = color;
                    } else if (slot == 2) {
                        radialEndColor = color;
                    }
                    drawRadialGradient();
                } else if (mode == 0 && slot == 0) {
                    singleColor = color;
                    drawSingleColor();
                }
            }
        });

        colorPickerDialog.show();
    }

    /**
     * Fills the whole image with singleColor: a LinearGradient whose two ends share one color
     * paints a flat fill. It uses the same pipeline as the gradient modes, so the sample view and
     * imageBytes are refreshed the same way.
     */
    private void drawSingleColor() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);

        // Create a Canvas and a Paint object.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint();
        // Start and end colors are equal, so the angle and the CLAMP mode have no visible effect
        // here.
        paint.setShader(new LinearGradient(0, 0, 0, height, singleColor, singleColor, Shader.TileMode.CLAMP));

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0, 0, width, height, paint);
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

        imageBytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageBytes);
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageBytes);
        sampleImage.setImageBitmap(scaledBitmap);
        sampleImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Asks Play for review info asynchronously. handleReviewFlow runs when the request finishes,
     * whether or not it succeeded. It is called once from each onCreate.
     */
    void requestAppRating() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> handleReviewFlow(manager, task));
    }

    /**
     * Palette tap handler. Position 0 opens the picker for the single color. Any other position
     * parses the passed hex string, for example "#F20505", into an opaque color and redraws the
     * single-color preview right away.
     */
    @Override
    public void onColorClicked(View view, int position, String color) {
        if (position == 0) {
            showColorPicker(0, 0);
        } else {
            singleColor = Color.parseColor(color);
            drawSingleColor();
        }
    }

    /**
     * Shared click handler for the three mode radios and the four gradient color views. A mode
     * radio shows only its own panel and redraws that mode, so the preview and imageBytes match
     * the chosen mode right after the switch. The btnSingleStartColor and btnSingleEndColor views
     * set the linear start and end colors through mode 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSingleColor:
                singleColorLayout.setVisibility(View.VISIBLE);
                linearColorLayout.setVisibility(View.GONE);
                radialColorLayout.setVisibility(View.GONE);
                drawSingleColor();
                break;
            case R.id.btnLinearGradient:
                singleColorLayout.setVisibility(View.GONE);
                linearColorLayout.setVisibility(View.VISIBLE);
                radialColorLayout.setVisibility(View.GONE);
                drawLinearGradient();
                break;
            case R.id.btnRadialGradient:
                singleColorLayout.setVisibility(View.GONE);
                linearColorLayout.setVisibility(View.GONE);
                radialColorLayout.setVisibility(View.VISIBLE);
                drawRadialGradient();
                break;
            case R.id.btnSingleStartColor:
                showColorPicker(1, 1);
                break;
            case R.id.btnSingleEndColor:
                showColorPicker(1, 2);
                break;
            case R.id.btnRadialStartColor:
                showColorPicker(2, 1);
                break;
            case R.id.btnRadialEndColor:
                showColorPicker(2, 2);
                break;
        }
    }

    /**
     * Order matters here. The temp file and the size extras have to be in place, and sampleImage
     * found, before drawSingleColor at the end produces the first preview that Apply can save.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_editor);

        createTempImageFile();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 for a missing key.
            width = bundle.getInt("width");
            height = bundle.getInt("height");
        }

        backButton = findViewById(R.id.imgVBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        applyButton = findViewById(R.id.btnApply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

        sampleImage = findViewById(R.id.imgSample);

        singleColorRadio = findViewById(R.id.btnSingleColor);
        singleColorRadio.setOnClickListener(this);
        linearGradientRadio = findViewById(R.id.btnLinearGradient);
        linearGradientRadio.setOnClickListener(this);
        radialGradientRadio = findViewById(R.id.btnRadialGradient);
        radialGradientRadio.setOnClickListener(this);
        singleColorLayout = findViewById(R.id.singleColorLayout);
        // Single color is the initial mode, matching the first draw at the end of onCreate.
        singleColorLayout.setVisibility(View.VISIBLE);
        linearColorLayout = findViewById(R.id.linearColorLayout);
        linearColorLayout.setVisibility(View.GONE);
        radialColorLayout = findViewById(R.id.radialColorLayout);
        radialColorLayout.setVisibility(View.GONE);
        linearStartColorView = findViewById(R.id.btnSingleStartColor);
        linearStartColorView.setOnClickListener(this);
        linearEndColorView = findViewById(R.id.btnSingleEndColor);
        linearEndColorView.setOnClickListener(this);
        radialStartColorView = findViewById(R.id.btnRadialStartColor);
        radialStartColorView.setOnClickListener(this);
        radialEndColorView = findViewById(R.id.btnRadialEndColor);
        radialEndColorView.setOnClickListener(this);
        seekBar = findViewById(R.id.seekBar);
        // Both callbacks store the slider value, truncated to whole degrees, as gradientAngle; the
        // stop callback then redraws the linear gradient at the angle the drag ended on.
        seekBar.addOnSliderTouchListener(new OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(Slider slider) {
                updateAngle(slider);
            }

            @Override
            public void onStopTrackingTouch(Slider slider) {
                updateAngle(slider);
                redrawLinearGradient(slider);
            }

            public void updateAngle(Slider slider) {
                // The cast drops the fraction, so a slider value of 45.9 becomes 45 degrees.
                gradientAngle = (int) slider.getValue();
            }

            public void redrawLinearGradient(Slider slider) {
                drawLinearGradient();
            }
        });

        // Produces the first preview so Apply has bytes to save even before the user picks
        // anything.
        drawSingleColor();
        setupColorPalette();
        // Starts the review request on every creation of this screen.
        requestAppRating();
    }
}
