/*
 * Runs the meme editor screen. A base image comes in either as a Firebase Storage URL that is
 * downloaded to a temp file, or as a local file path decoded at once; either way it is turned
 * upright from its EXIF tag and shown in the PhotoEditorView that the PhotoEditor draws over. A
 * horizontal tool list opens the brush or emoji sheets, slides the text or filter panels in, or
 * picks a sticker image, while text tools expand one bottom sheet whose visible section is chosen
 * from currentTool. Saving runs FileSaveHelper first and then editor.saveAsFile. A share either
 * reuses the last saved imageUri or saves first with shareAfterSave set. The Save button shows a
 * loaded interstitial ad first and saves once it closes, and a banner ad is sized from the
 * container's width.
 */
package com.taldalix.funkymeme;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.taldalix.funkymeme.adapter.ColorAdapter;
import com.taldalix.funkymeme.adapter.FontAdapter;
import com.taldalix.funkymeme.base.BaseActivity;
import com.taldalix.funkymeme.callback.FilterAdapter;
import com.taldalix.funkymeme.callback.ResultCallback;
import com.taldalix.funkymeme.confirm.ConfirmationDialog;
import com.taldalix.funkymeme.edittools.EditToolAdapter;
import com.taldalix.funkymeme.edittools.EditToolType;
import com.taldalix.funkymeme.library.EditableText;
import com.taldalix.funkymeme.library.EditorItem;
import com.taldalix.funkymeme.library.OnPhotoEditorListener;
import com.taldalix.funkymeme.library.PhotoEditor;
import com.taldalix.funkymeme.library.PhotoEditorView;
import com.taldalix.funkymeme.library.PhotoFilter;
import com.taldalix.funkymeme.library.SaveSettings;
import com.taldalix.funkymeme.texttools.TextToolAdapter;
import com.taldalix.funkymeme.texttools.TextToolType;
import com.taldalix.funkymeme.util.FileSaveHelper;
import com.taldalix.funkymeme.util.ElasticInterpolator;
import com.taldalix.funkymeme.util.colorpicker.ColorPickerDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.slider.Slider;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.IOException;

public class EditImageActivity extends BaseActivity implements OnPhotoEditorListener, View.OnClickListener, BrushFragment.BrushListener, EmojiFragment.EmojiListener, EditToolAdapter.OnEditToolClickListener, ResultCallback, TextToolAdapter.OnTextToolClickListener {

    /**
     * Root of the screen. showFilterPanel and showTextPanel clone its constraints, edit them and
     * apply them back to slide their panels.
     */
    private ConstraintLayout rootLayout;
    private ImageView imgClose;
    private ImageView imgUndo;
    private ImageView imgRedo;
    private TextView imgSave;
    private ImageView imgShare;
    private PhotoEditorView photoEditorView;
    private RecyclerView toolsRecycler;
    private RecyclerView textToolsRecycler;
    private RecyclerView filterRecycler;
    private BrushFragment brushFragment;
    private EmojiFragment emojiFragment;

    /**
     * The three adapters are created at field time with this activity as their listener, and
     * onCreate attaches them to their lists.
     */
    private EditToolAdapter toolsAdapter = new EditToolAdapter(this);
    private TextToolAdapter textToolsAdapter = new TextToolAdapter(this);
    private FilterAdapter filterAdapter = new FilterAdapter(this);
    /**
     * Built in onCreate once the views are found. Nearly every handler below calls it and expects
     * it to be set.
     */
    PhotoEditor editor;
    /**
     * Shared by both panel methods. Each call starts with clone, so edits from an earlier call
     * never carry over.
     */
    private ConstraintSet constraintSet = new ConstraintSet();

    /**
     * Behaviour of the text-style sheet. It starts hidden, and onBackPressed hides it again when
     * it is expanded.
     */
    private BottomSheetBehavior bottomSheet;

    /**
     * The last text tool picked. onCreate starts it at COLOR, and the sheet callback reads it to
     * choose a section.
     */
    private TextToolType currentTool;
    /**
     * The last shadow colour from the palette or the picker. onShadowSizeChanged reuses it because
     * the slider gives only a size; it stays at the int default 0 until a colour is chosen.
     */
    private int shadowColor;
    private LinearLayout bottomSheetView;
    private LinearLayout colorStrokeLayout;
    private LinearLayout shadowLayout;
    private LinearLayout fontListLayout;
    private FrameLayout adContainer;
    private AdView adView;
    /**
     * Null until an ad loads, after a failed load, and again once the ad has shown. So each loaded
     * ad is shown at most once, and later Save clicks save directly.
     */
    private InterstitialAd interstitialAd;
    private FileSaveHelper fileSaveHelper;
    /**
     * Target of the storage download. Its path becomes imagePath so fixOrientation can read EXIF
     * from the same file.
     */
    File tempFile = null;

    /**
     * Set by a confirmed share and checked after a successful save; shareImage clears it. A failed
     * save leaves it true, so the next successful save also shares.
     */
    private boolean shareAfterSave = false;
    /**
     * Content uri of the last saved image. It is null before the first save and again after a
     * filter, which tells shareMeme to save first.
     */
    private Uri imageUri;
    private ProgressDialog downloadProgressDialog;
    /**
     * File that fixOrientation reads EXIF from. It is set from the gallery extra or the temp file
     * just before each fixOrientation call.
     */
    private String imagePath;

    /**
     * True while the text tools list is slid in, so a back press closes it before leaving.
     */
    private boolean textPanelVisible;

    private boolean filterPanelVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableFullscreen();
        setContentView(R.layout.activity_edit_image);
        // Set before initViews, whose bottom sheet callback reads currentTool.
        currentTool = TextToolType.COLOR;
        // Must run before handleIncomingIntent and animateBounce, which use photoEditorView and
        // imgShare as found here.
        initViews();
        // Runs before the editor exists because it only sets photoEditorView's source image. A
        // download finishes later, through its own listener.
        handleIncomingIntent();
        initAds();
        animateBounce();
        // Each fragment is created once and shown again on every tool pick.
        brushFragment = new BrushFragment();
        emojiFragment = new EmojiFragment();

        emojiFragment.setListener(this);

        brushFragment.setListener(this);

        LinearLayoutManager llmTools = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        toolsRecycler.setLayoutManager(llmTools);
        toolsRecycler.setAdapter(toolsAdapter);

        LinearLayoutManager llmFilters = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(llmFilters);
        filterRecycler.setAdapter(filterAdapter);

        LinearLayoutManager llmTextTools = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        textToolsRecycler.setLayoutManager(llmTextTools);
        textToolsRecycler.setAdapter(textToolsAdapter);

        // Built over the same photoEditorView whose source may already hold the incoming image.
        editor = new PhotoEditor.Builder(this, photoEditorView)
                .build();

        editor.setOnPhotoEditorListener(this);
        // Built and shown each time this activity is created.
        showRatingDialog();
        fileSaveHelper = new FileSaveHelper(this);
    }

    /**
     * Checks the two extras one after the other. SELECT_MEME holds a storage URL and starts an
     * async download, while SELECT_GALLERY_IMAGE_CODE holds a local path decoded at once. When
     * both are present, the download's bitmap is set last because its success listener runs after
     * this method returns.
     */
    private void handleIncomingIntent() {
        String memeName = getIntent().getStringExtra("SELECT_MEME");
        if (memeName != null) {
            downloadMeme(memeName);
        }

        String imagePath = getIntent().getStringExtra("SELECT_GALLERY_IMAGE_CODE");
        if (imagePath != null) {
            // Stored in the field first, because fixOrientation reads EXIF from the field and not
            // from the bitmap.
            this.imagePath = imagePath;

            if (imagePath != null) {
                try {
                    Uri path = Uri.fromFile(new File(this.imagePath));
                    // Decodes the whole file through its file uri. An IOException is only logged,
                    // leaving the source image unchanged.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), path);
                    photoEditorView.getSource().setImageBitmap(bitmap);
                    // Replaces the bitmap set just above with the copy from fixOrientation.
                    // rotateBitmap recycles its input when it rotates.
                    photoEditorView.getSource().setImageBitmap(fixOrientation(bitmap));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                loadImageFromIntent(photoEditorView.getSource());
            }
        }

    }

    /**
     * Colour arguments are resource ids passed straight to the RatingDialog builder, and the
     * dialog is shown as soon as it is built.
     */
    private void showRatingDialog() {
        RatingDialog.Builder ratingDialog = new RatingDialog.Builder(this);
        ratingDialog.icon(getDrawable(R.mipmap.ic_launcher));
        ratingDialog.threshold(3);
        ratingDialog.title("How was your experience with us?");
        ratingDialog.titleTextColor(R.color.rating_title_text_color);
        ratingDialog.playstoreUrl("https://play.google.com/store/apps/details?id=com.example.photoapp");
        ratingDialog.positiveButtonText("May be Later");
        ratingDialog.positiveButtonTextColor(R.color.rating_positive_text_color);
        ratingDialog.ratingBarColor(R.color.rating_stars_color);
        ratingDialog.build().show();
    }

    /**
     * Sets the source from the intent's data uri only when the MIME type starts with image/, for
     * example image/png. Any other type or a null uri leaves the view unchanged.
     */
    private void loadImageFromIntent(ImageView source) {
        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getType();

            if (type != null && type.startsWith("image/")) {
                Uri imageUri = intent.getData();
                if (imageUri != null) {
                    source.setImageURI(imageUri);
                }
            }
        }
    }

    /**
     * Plays a 2000 ms bounce on the share icon with ElasticInterpolator(0.2, 20). The end callback
     * calls this method again, so the icon bounces for as long as the activity lives, with a fresh
     * Animation loaded each cycle. The listener is attached after startAnimation and still gets
     * the end event, because that fires only when the run completes.
     */
    void animateBounce() {
        Animation bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        bounceAnim.setDuration(2000);
        bounceAnim.setInterpolator(new ElasticInterpolator(0.2, 20));

        imgShare.startAnimation(bounceAnim);
        bounceAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // start again
                animateBounce();
            }
        });


    }

    /**
     * Slides the filter list on or off screen by rewiring constraints instead of changing
     * visibility. beginDelayedTransition must come before applyTo so that ChangeBounds animates
     * the move over 350 ms with an overshoot.
     */
    void showFilterPanel(boolean isVisible) {
        filterPanelVisible = isVisible;

        constraintSet.clone(rootLayout);
        if (isVisible) {
            // When shown, the list spans the width: start to the parent's start and end to the
            // parent's end.
            constraintSet.clear(filterRecycler.getId(), ConstraintSet.START);
            constraintSet.connect(filterRecycler.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(filterRecycler.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        } else {
            // When hidden, the start is tied to the parent's end and END is cleared, which parks
            // the list just past the right edge.
            constraintSet.connect(filterRecycler.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.clear(filterRecycler.getId(), ConstraintSet.END);
        }
        Transition changeBounds = new ChangeBounds();
        changeBounds.setDuration(350);
        changeBounds.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        TransitionManager.beginDelayedTransition(rootLayout, changeBounds);

        constraintSet.applyTo(rootLayout);
    }


    /**
     * Does for the text tools list what showFilterPanel does for the filter list, using the same
     * shared constraintSet.
     */
    void showTextPanel(boolean isVisible) {
        textPanelVisible = isVisible;

        constraintSet.clone(rootLayout);
        if (isVisible) {
            constraintSet.clear(textToolsRecycler.getId(), ConstraintSet.START);
            constraintSet.connect(textToolsRecycler.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(textToolsRecycler.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        } else {
            constraintSet.connect(textToolsRecycler.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.clear(textToolsRecycler.getId(), ConstraintSet.END);
        }
        Transition changeBounds = new ChangeBounds();
        changeBounds.setDuration(350);
        changeBounds.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        TransitionManager.beginDelayedTransition(rootLayout, changeBounds);

        constraintSet.applyTo(rootLayout);
    }

    /**
     * Routes the five toolbar buttons to onClick, which tells them apart by id. It ends with
     * initBottomSheet, which finds and wires the stroke and shadow controls.
     */
    private void initViews() {
        photoEditorView = findViewById(R.id.photoEditorView);
        toolsRecycler = findViewById(R.id.rvConstraintTools);
        filterRecycler = findViewById(R.id.rvFilterView);
        textToolsRecycler = findViewById(R.id.rvTextToolsView);
        rootLayout = findViewById(R.id.rootView);

        imgUndo = findViewById(R.id.imgUndo);
        imgUndo.setOnClickListener(this);

        imgRedo = findViewById(R.id.imgRedo);
        imgRedo.setOnClickListener(this);

        imgSave = findViewById(R.id.imgSave);
        imgSave.setOnClickListener(this);

        imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);

        imgShare = findViewById(R.id.imgShare);
        imgShare.setOnClickListener(this);

        initBottomSheet();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes only from checkStoragePermissionAndPick. Only the first result, the read
        // permission, is checked before the picker opens, and a denial does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGalleryPicker();
            }
        }
    }

    /**
     * The progress dialog is shown before any work and dismissed on success, on download failure,
     * or when the temp file can't be made.
     */
    private void downloadMeme(String url) {
        downloadProgressDialog = new ProgressDialog(this);
        downloadProgressDialog.setMessage("Downloading meme...");
        downloadProgressDialog.show();

        FirebaseStorage storage = FirebaseStorage.getInstance("gs://sample-bucket.example");
        StorageReference storageReference = storage.getReferenceFromUrl(url);

        try {
            // The suffix has no dot, so the name comes out like images5402917jpg.
            tempFile = File.createTempFile("images", "jpg");
        } catch (IOException e) {
            downloadProgressDialog.dismiss();
            e.printStackTrace();
            return;
        }

        // getFile writes the object into tempFile asynchronously. Listeners added without an
        // executor run on the main thread, so they can touch views.
        FileDownloadTask downloadTask = storageReference.getFile(tempFile);
        downloadTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {

                downloadProgressDialog.dismiss();
                // Set before fixOrientation below, which reads EXIF from imagePath.
                imagePath = tempFile.getPath();
                if (tempFile != null) {
                    try {
                        Uri path = Uri.fromFile(tempFile);
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), path);
                        photoEditorView.getSource().setImageBitmap(bitmap);
                        photoEditorView.getSource().setImageBitmap(fixOrientation(bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // A failed download only closes the dialog; the editor keeps an empty source.
        downloadTask.addOnFailureListener(this::onDownloadFailed);

    }

    private void onDownloadFailed(@NonNull Exception e) {
        downloadProgressDialog.dismiss();
    }

    /**
     * Reads the EXIF orientation tag from the file at imagePath, defaulting to
     * ORIENTATION_UNDEFINED, and passes it to rotateBitmap. The decoded bitmap carries no EXIF, so
     * imagePath must name the file the bitmap came from.
     */
    private Bitmap fixOrientation(Bitmap bitmap) {

        ExifInterface ei = null;
        try {
            ei = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        bitmap = rotateBitmap(bitmap, orientation);

        return bitmap;
    }

    // orientation holds the EXIF orientation value of the image
    public static Bitmap rotateBitmap(Bitmap source, int orientation) {
        // Builds one matrix for each EXIF case. For example, ORIENTATION_ROTATE_90 gives
        // setRotate(90), so a 4000x3000 bitmap comes out 3000x4000. The flip cases pair a rotation
        // with postScale(-1, 1), a horizontal mirror. Normal, undefined and unknown values return
        // the source untouched and unrecycled.
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return source;
        }
        try {
            // Filtering smooths the resampled pixels. On success the source is recycled, so
            // callers must use only the returned bitmap. On OutOfMemoryError the result is null
            // and the source stays as it was.
            Bitmap bmRotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onEditTextChangeListener(final View rootView, String text, int colorCode) {
        // Opens the dialog prefilled with the item's text and colour. On confirm it rebuilds the
        // font picker with the new colour, then passes the tapped rootView and the new values to
        // editor.addTextItem.
        TextDialog textDialogFragment = TextDialog.create(this, text, colorCode);
        textDialogFragment.setListener(new TextDialog.OnTextAddListener() {
            @Override
            public void onTextAdded(String inputText, int colorCode) {
                initFontPicker(colorCode);
                editor.addTextItem(rootView, inputText, colorCode);
            }
        });
    }

    @Override
    public void onRemoveViewListener(EditorItem editorItem, int numberOfAddedViews) {

    }

    @Override
    public void onAddViewListener(EditorItem editorItem, int numberOfAddedViews) {

    }

    @Override
    public void onPermissionResult(boolean isGranted, String permission) {
        // Any granted permission leads to saveImage; the permission name is not checked, and a
        // denial does nothing.
        if (isGranted) {
            saveImage();
        }
    }

    /**
     * The file name is the current time in milliseconds, for example 1234567890123.jpg, so saves
     * made in different milliseconds get different names. Without write permission the permission
     * is requested instead, and onPermissionResult calls saveImage again once it is granted.
     */
    private void saveImage() {
        String fileName = System.currentTimeMillis() + ".jpg";
        boolean hasStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (hasStoragePermission) {
            // Shown before the async save; every outcome in onSaveResult hides it.
            showProgress("Saving...");
            fileSaveHelper.saveImage(fileName, new FileSaveHelper.SaveCallback() {
                @Override
                public void onSaveComplete(boolean result, String path, String error, Uri uri) {
                    EditImageActivity.this.onSaveResult(result, path, error, uri);
                }
            });

        } else {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    /**
     * Second stage of a save. FileSaveHelper has given a path and uri, and the editor now writes
     * its image to that path with views cleared and transparency on. On success the view shows the
     * saved file and a pending share runs; on either kind of failure the progress is hidden and a
     * message shown.
     */
    private void onSaveResult(boolean result, String path, String error, Uri uri) {

        if (result) {


            SaveSettings.Builder builder = new SaveSettings.Builder();
            builder.setClearViewsEnabled(true);
            builder.setTransparencyEnabled(true);
            SaveSettings saveSettings = builder.build();
            editor.saveAsFile(path, saveSettings, new PhotoEditor.OnSaveListener() {
                @Override
                public void onSuccess(@NonNull String imagePath) {
                    // Called on success only, after the editor has finished writing to the path
                    // FileSaveHelper gave.
                    fileSaveHelper.finishPendingWrite(getContentResolver());
                    hideProgress();
                    showMessage("Image Saved Successfully");
                    // Kept for shareImage and for shareMeme's check on whether a saved file can be
                    // reused.
                    imageUri = uri;
                    photoEditorView.getSource().setImageURI(imageUri);

                    if (shareAfterSave) {
                        shareImage();
                    }
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                    hideProgress();
                    showMessage("Failed to save Image");
                }
            });
        } else {
            hideProgress();
            // The error text from FileSaveHelper is shown unchanged.
            showMessage(error);
        }
    }

    /**
     * Shares the last saved file by its uri as JPEG through the system chooser. Both callers reach
     * this only after imageUri has been set. A share ends the pending share, so a later Save only
     * saves.
     */
    private void shareImage() {
        shareAfterSave = false;
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setType("image/jpeg");
        startActivity(Intent.createChooser(intent, getResources().getText(R.string.msg_share_image)));
    }

    /**
     * BrushFragment callbacks for colour, opacity and size are each passed straight to the editor.
     */
    @Override
    public void onColorChanged(int colorCode) {
        editor.setBrushColor(colorCode);
    }

    @Override
    public void onOpacityChanged(int opacity) {
        editor.setOpacity(opacity);
    }

    @Override
    public void onBrushSizeChanged(int brushSize) {
        editor.setBrushSize(brushSize);
    }

    @Override
    public void onEmojiSelected(String emojiUnicode) {
        // The emoji string from EmojiFragment is added by the editor as a new item.
        editor.addEmoji(emojiUnicode);
    }

    @Override
    public void onEditToolSelected(EditToolType toolType) {
        // Brush mode is turned on before its sheet opens. TEXT and FILTER slide their panels in,
        // and STICKER goes through the permission check to the picker, whose image reaches
        // editor.setBitmap in onActivityResult. Values with no case do nothing.
        switch (toolType) {
            case BRUSH:
                editor.setBrushDrawingMode(true);
                brushFragment.show(getSupportFragmentManager(), brushFragment.getTag());
                break;
            case TEXT:
                showTextPanel(true);
                break;
            case FILTER:
                showFilterPanel(true);
                break;
            case EMOJI:
                emojiFragment.show(getSupportFragmentManager(), emojiFragment.getTag());
                break;
            case STICKER:
                checkStoragePermissionAndPick();
                break;
        }
    }

    /**
     * Matched in onActivityResult. It is a different code from the 1 used for the storage
     * permission request.
     */
    private static final int PICK_IMAGE_REQUEST = 54;

    /**
     * Both read and write access are needed. If either is missing, both are requested together
     * under code 1 and the picker opens from onRequestPermissionsResult.
     */
    private void checkStoragePermissionAndPick() {
        boolean hasReadPerms = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasWritePerms = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (hasReadPerms && hasWritePerms) {
            openGalleryPicker();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        }
    }

    private void openGalleryPicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Any image type is offered through a system chooser; the result comes back under
        // PICK_IMAGE_REQUEST.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the sticker picker is handled, and data is expected to be
        // non-null then. The image is decoded at full size with no EXIF turn, unlike the base
        // image, and handed to editor.setBitmap.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
            Uri imageUri = data.getData();
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
                showMessage("Failed to load Image");
                return;
            }
            editor.setBitmap(bitmap);
        }
    }

    /**
     * Each press closes one layer, innermost first. For example, with the sheet expanded over an
     * open text panel, the first press hides the sheet, the second slides the panel out, and a
     * third asks to save if the editor cache is not empty; otherwise the activity closes. imgClose
     * also comes here.
     */
    @Override
    public void onBackPressed() {

        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else if(filterPanelVisible){
            showFilterPanel(false);
        } else if(textPanelVisible){
            showTextPanel(false);
        } else if (!editor.isCacheEmpty()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getString(R.string.msg_save_image));
        // Save stays on this screen and saves. Discard finishes the activity without saving, and
        // Cancel only closes the dialog.
        alert.setPositiveButton("Save", (dialog, which) -> saveImage());
        alert.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        alert.setNeutralButton("Discard", (dialog, which) -> finish());
        alert.create().show();


    }


    @Override
    public void onStartViewChangeListener(EditorItem editorItem) {

    }

    @Override
    public void onStopViewChangeListener(EditorItem editorItem) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgUndo:
                editor.undo();
                break;

            case R.id.imgRedo:
                editor.redo();
                break;

            case R.id.imgSave:
                // With an ad loaded, the save waits for the ad: its dismiss and fail-to-show
                // callbacks in initAds call saveImage. Without an ad it saves at once.
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                } else {
                    saveImage();
                }

                break;

            case R.id.imgClose:
                onBackPressed();
                break;

            case R.id.imgShare:
                shareMeme();
                break;
        }
    }

    private void shareMeme() {
        ConfirmationDialog.show(EditImageActivity.this).setListener(new ConfirmationDialog.ConfirmationListener() {
            @Override
            public void onCancel(ConfirmationDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(ConfirmationDialog dialog) {
                // Set before the branch so that, if saveImage runs, onSaveResult's success goes on
                // to share. shareImage resets it.
                shareAfterSave = true;

                // imageUri is set only by a successful save, and cleared by a filter. A share with
                // no saved file, or with items or strokes added since, saves and then shares from
                // onSaveResult. Otherwise it reuses the last saved file.
                if (imageUri == null || !editor.isCacheEmpty()) {
                    saveImage();
                } else {
                    shareImage();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onFilterSelected(PhotoFilter photoFilter) {
        // A filter changes the picture after the last save, so imageUri is cleared to make the
        // next share save first.
        editor.setFilterEffect(photoFilter);
        imageUri = null;
    }

    @Override
    public void onTextColorSelected(int colorCode) {
        // Rebuilds the font picker with the chosen colour.
        initFontPicker(colorCode);
    }

    @Override
    public void onImageClick() {
        editor.clearAllViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // adView stays null until the posted loadAdBanner runs, hence the check here and in
        // onPause and onDestroy.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Wires the text colour and stroke colour palettes, both built from the same color_palette
     * array, plus the stroke size slider. Palette entries are parsed with Color.parseColor on
     * click, which throws IllegalArgumentException for an entry it can't parse. Position 0 opens
     * the full colour picker instead of applying its entry.
     */
    private void initStrokeControls() {
        colorStrokeLayout = findViewById(R.id.layoutColorStroke);
        shadowLayout = findViewById(R.id.layout_shadow);
        fontListLayout = findViewById(R.id.layoutFontList);
        RecyclerView textColorsRecyclerView = findViewById(R.id.add_text_color_picker_recycler_view);
        RecyclerView strokeColorsRecyclerView = findViewById(R.id.stroke_color_picker_recycler_view);
        Slider strokeSizeSeekbar = findViewById(R.id.stroke_size_seekBar);
        // The start value is set before the listener is added, so it is never applied to a text
        // item.
        strokeSizeSeekbar.setValue(10);

        LinearLayoutManager textColorsLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        LinearLayoutManager strokeColorLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);

        textColorsRecyclerView.setLayoutManager(textColorsLayoutManager);
        strokeColorsRecyclerView.setLayoutManager(strokeColorLayoutManager);

        textColorsRecyclerView.setHasFixedSize(true);
        strokeColorsRecyclerView.setHasFixedSize(true);

        ColorAdapter textColorAdapter = new ColorAdapter(getApplicationContext(), getResources().getStringArray(R.array.color_palette));
        ColorAdapter strokeColorAdapter = new ColorAdapter(getApplicationContext(), getResources().getStringArray(R.array.color_palette));

        textColorsRecyclerView.setAdapter(textColorAdapter);
        strokeColorsRecyclerView.setAdapter(strokeColorAdapter);

        textColorAdapter.setOnColorClickListener((view, position, colorCode) -> onTextColorChanged(position, Color.parseColor(colorCode)));
        strokeColorAdapter.setOnColorClickListener((view, position, colorCode) -> onStrokeColorChanged(position, Color.parseColor(colorCode)));
        strokeSizeSeekbar.addOnChangeListener((slider, value, fromUser) -> onStrokeSizeChanged(slider, value, fromUser));


    }

    /**
     * Wires the shadow palette and slider the same way; the slider starts at 25, before its
     * listener is added.
     */
    private void initShadowControls() {
        RecyclerView shadowColorsRecyclerView = findViewById(R.id.shadow_color_picker_recycler_view);
        Slider shadowSizeSeekbar = findViewById(R.id.shadow_size_seekBar);
        shadowSizeSeekbar.setValue(25);
        LinearLayoutManager shadowColorLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);


        shadowColorsRecyclerView.setLayoutManager(shadowColorLayoutManager);

        shadowColorsRecyclerView.setHasFixedSize(true);

        ColorAdapter shadowColorAdapter = new ColorAdapter(getApplicationContext(), getResources().getStringArray(R.array.color_palette));

        shadowColorsRecyclerView.setAdapter(shadowColorAdapter);

        shadowColorAdapter.setOnColorClickListener((view, position, colorCode) -> onShadowColorChanged(position, Color.parseColor(colorCode)));
        shadowSizeSeekbar.addOnChangeListener((slider, value, fromUser) -> onShadowSizeChanged(slider, value, fromUser));


    }

    /**
     * Called each time text is added, edited or recoloured. Every call makes a new FontAdapter
     * with the colour and sets each button's listener again, replacing the old ones. Every handler
     * looks up editor.getCurrentTextView when clicked, so it acts on whichever text is current
     * then.
     */
    private void initFontPicker(int colorCode) {
        RecyclerView fontPickerView = findViewById(R.id.font_picker_recycler_view);
        LinearLayout btnFontBold = findViewById(R.id.btn_bold);
        LinearLayout btnFontItalic = findViewById(R.id.btn_italic);
        LinearLayout btnFontUnderline = findViewById(R.id.btn_underline);
        LinearLayout btnFontStrikethrough = findViewById(R.id.btn_strikethrough);

        LinearLayout btnTextAligLeft = findViewById(R.id.btn_left_aline);
        LinearLayout btnTextAligCenter = findViewById(R.id.btn_center_aline);
        LinearLayout btnTextAligRight = findViewById(R.id.btn_right_aline);

        LinearLayoutManager fontLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        fontPickerView.setLayoutManager(fontLayoutManager);
        fontPickerView.setHasFixedSize(true);
        FontAdapter fontAdapter = new FontAdapter(this, colorCode);
        fontPickerView.setAdapter(fontAdapter);

        fontAdapter.setOnFontClickListener(typeface -> applyTypeface(typeface));
        btnFontBold.setOnClickListener(view -> onBoldClick(view));
        btnFontItalic.setOnClickListener(view -> onItalicClick(view));
        btnFontUnderline.setOnClickListener(view -> onUnderlineClick(view));
        btnFontStrikethrough.setOnClickListener(view -> onStrikethroughClick(view));
        btnTextAligLeft.setOnClickListener(view -> onLeftAlignClick(view));
        btnTextAligCenter.setOnClickListener(view -> onCenterAlignClick(view));
        btnTextAligRight.setOnClickListener(view -> onRightAlignClick(view));

    }

    /**
     * Like the other style and font handlers, it quietly does nothing when no text item is
     * current, while the colour and size handlers show a message.
     */
    private void onLeftAlignClick(View view) {
        EditableText textView = editor.getCurrentTextView();
        if (textView != null) {
            textView.alignLeft();
        }

    }

    private void onCenterAlignClick(View view) {
        EditableText textView = editor.getCurrentTextView();
        if (textView != null) {
            textView.alignCenter();
        }
    }

    private void onRightAlignClick(View view) {
        EditableText textView = editor.getCurrentTextView();
        if (textView != null) {
            textView.alignRight();
        }
    }


    private void applyTypeface(Typeface typeface) {
        EditableText textView = editor.getCurrentTextView();
        if (textView != null) {
            textView.setTextTypeFace(typeface);
        }

    }

    private void onBoldClick(View view) {
        EditableText textView = editor.getCurrentTextView();
        if (textView != null) {
            textView.toggleBold();
        }

    }

    private void onItalicClick(View view) {
        EditableText textView = editor.getCurrentTextView();
        if (textView != null) {
            textView.toggleItalic();
        }
    }

    private void onUnderlineClick(View view) {
        EditableText textView = editor.getCurrentTextView();
        if (textView != null) {
            textView.toggleUnderline();
        }
    }

    private void onStrikethroughClick(View view) {
        EditableText textView = editor.getCurrentTextView();
        if (textView != null) {
            textView.toggleStrikethrough();
        }
    }

    /**
     * Position 0 opens the picker with target 1 (text colour); any other position applies its
     * palette colour directly. Without a current text item the user is told to add one.
     */
    private void onTextColorChanged(int position, int colorCode) {
        EditableText currentTextItem = editor.getCurrentTextView();
        if (currentTextItem != null) {

            if (position == 0) {
                showColorPicker(0, 0, currentTextItem, 1);
            } else {
                currentTextItem.setTextColor(colorCode);
            }
        } else {
            showNothingCreatedMessage();
        }
    }

    /**
     * Same scheme as onTextColorChanged, with picker target 2 for the stroke colour.
     */
    private void onStrokeColorChanged(int position, int colorCode) {
        EditableText currentTextItem = editor.getCurrentTextView();
        if (currentTextItem != null) {

            if (position == 0) {
                showColorPicker(0, 0, currentTextItem, 2);
            } else {
                currentTextItem.setTextStrokeColor(colorCode);
            }
        } else {
            showNothingCreatedMessage();
        }
    }

    private void onStrokeSizeChanged(Slider slider, float progress, boolean fromUser) {
        EditableText currentTextItem = editor.getCurrentTextView();
        if (currentTextItem != null) {
            // The slider's float is truncated, so 12.7 becomes a stroke of 12.
            currentTextItem.setTextStroke((int) progress);
        } else {
            showNothingCreatedMessage();
        }
    }

    private void onShadowColorChanged(int position, int colorCode) {
        // Stored before the null check, so the colour is kept for later size changes even with no
        // current text. At position 0 the stored value is replaced again if a colour is picked.
        shadowColor = colorCode;
        EditableText currentTextItem = editor.getCurrentTextView();
        if (currentTextItem != null) {

            if (position == 0) {
                showColorPicker(0, 0, currentTextItem, 3);
            } else {
                currentTextItem.setShadowColor(colorCode);
            }
        } else {
            showNothingCreatedMessage();
        }
    }

    private void onShadowSizeChanged(Slider slider, float progress, boolean fromUser) {
        EditableText currentTextItem = editor.getCurrentTextView();
        if (currentTextItem != null) {
            // The slider gives only a size, so the colour comes from shadowColor, which keeps its
            // int default of 0 until a colour is chosen.
            currentTextItem.setShadow((int) progress, shadowColor);
        } else {
            showNothingCreatedMessage();
        }
    }

    /**
     * The sheet starts hidden. Its callback switches sections as it settles, and stroke and shadow
     * controls are wired once here, while the font controls are wired later by initFontPicker.
     */
    private void initBottomSheet() {

        bottomSheetView = findViewById(R.id.bottom_sheet);
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);

        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {


            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(@NonNull View view, int newState) {

                // Which section is visible is chosen from currentTool when the state becomes
                // STATE_SETTLING. So currentTool must be assigned before the sheet is expanded;
                // onToolSelected does this on its first line.
                if (BottomSheetBehavior.STATE_SETTLING == newState && currentTool == TextToolType.COLOR) {
                    colorStrokeLayout.setVisibility(View.VISIBLE);
                    fontListLayout.setVisibility(View.GONE);
                    shadowLayout.setVisibility(View.GONE);
                }
                if (BottomSheetBehavior.STATE_SETTLING == newState && currentTool == TextToolType.FONT) {
                    colorStrokeLayout.setVisibility(View.GONE);
                    fontListLayout.setVisibility(View.VISIBLE);
                    shadowLayout.setVisibility(View.GONE);
                }
                if (BottomSheetBehavior.STATE_SETTLING == newState && currentTool == TextToolType.SHADOW) {
                    colorStrokeLayout.setVisibility(View.GONE);
                    fontListLayout.setVisibility(View.GONE);
                    shadowLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        initStrokeControls();
        initShadowControls();

    }

    @Override
    public void onToolSelected(TextToolType toolType) {
        currentTool = toolType;
        // ADD_TEXT opens the text dialog and returns without a message. COLOR, FONT and SHADOW
        // expand the sheet, and TEXT_GRADIENT applies a gradient, only when a text item is
        // current; otherwise they break out to the message. Picking FONT with no text, for
        // example, shows that message. Any other value returns silently.
        switch (toolType) {
            case ADD_TEXT:
                TextDialog textDialogFragment = TextDialog.create(this);
                textDialogFragment.setListener(new TextDialog.OnTextAddListener() {
                    @Override
                    public void onTextAdded(String inputText, int colorCode) {
                        // The text is added before the font picker is built, so the picker's
                        // buttons find this new item as the current one.
                        editor.addText(inputText, colorCode);
                        initFontPicker(colorCode);
                    }
                });
                return;
            case COLOR:
                EditableText textView = editor.getCurrentTextView();
                if (textView != null) {
                    showColorPanel();
                    return;
                }
                break;
            case FONT:
                EditableText tView = editor.getCurrentTextView();
                if (tView != null) {
                    showFontPanel();
                    return;
                }
                break;
            case SHADOW:
                EditableText txtView = editor.getCurrentTextView();
                if (txtView != null) {
                    showShadowPanel();
                    return;
                }
                break;
            case TEXT_GRADIENT:
                EditableText textViews = editor.getCurrentTextView();
                if (textViews != null) {
                    editor.getCurrentTextView().applyGradient();
                    return;
                }
                break;
            default:
                return;
        }

        showNothingCreatedMessage();
    }

    /**
     * All three show methods only expand the sheet; which section appears depends on currentTool
     * alone.
     */
    private void showFontPanel() {
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void showShadowPanel() {
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void showColorPanel() {
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void showNothingCreatedMessage() {

        showMessage("Opps! you haven't created anything. Please click on \"Add\" button to create one");
    }

    /**
     * The picker always starts from the same fixed colour with its alpha slider hidden, whatever
     * the current colour. Every change it reports goes to applyColorByTarget with the target code.
     */
    private void showColorPicker(final int sourcePosition, final int currentColor, final EditableText editableText, final int colorTarget) {
        ColorPickerDialog cpd = new ColorPickerDialog(this, 0xFFF0D212);
        cpd.setAlphaSliderVisible(false);
        cpd.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                applyColorByTarget(colorTarget, editableText, newColor);
            }
        });

        cpd.show();
    }

    private void applyColorByTarget(int colorTarget, EditableText editableText, int newColor) {
        // Code 1 sets the text colour, 2 the stroke colour and 3 the shadow colour; other codes
        // are ignored. Code 3 also updates shadowColor so later shadow size changes keep the
        // picked colour.
        if (colorTarget == 1) {
            editableText.setTextColor(newColor);
        } else if (colorTarget == 2) {
            editableText.setTextStrokeColor(newColor);
        } else if (colorTarget == 3) {
            shadowColor = newColor;
            editableText.setShadowColor(newColor);
        }
    }

    /**
     * Starts Mobile Ads with an empty completion callback and loads one interstitial. initAds runs
     * only from onCreate, so at most one interstitial is loaded per activity instance. Banner
     * loading is posted to the container so that it runs after layout, when the width is known.
     */
    private void initAds() {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.ADMOB_AD_UNIT_ID_INTERSTITIAL), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        Log.e("GADS", adError.getMessage());
                        // Left null so the Save button saves directly.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.e("GADS", "onAdLoaded");
                        // Both the dismiss and the failed-to-show callbacks call saveImage, so the
                        // save the user asked for still runs after the ad.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.e("GADS", "The ad was dismissed.");
                                saveImage();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                Log.e("GADS", "The ad failed to show.");
                                saveImage();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared once shown so a later Save click doesn't reuse this ad
                                // and goes straight to saveImage.
                                interstitialAd = null;
                                Log.e("GADS", "The ad was shown.");
                            }
                        });
                    }
                });

        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers the banner until the container has been measured, so getAdSize can read a
        // real width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadAdBanner();
            }
        });
    }

    private void loadAdBanner() {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.ADMOB_AD_UNIT_ID_ADAPTIVE_BANNER));
        // Clearing the container keeps a single banner in it. The size must be set before loadAd.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();
        adView.loadAd(adRequest);
    }

    /**
     * Turns the container width from pixels into dp for an adaptive anchored banner, falling back
     * to the screen width when the container is still 0 wide. For example, 1080 px at density 2.75
     * gives 392 dp after truncation.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity's own teardown.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses, and resumed in onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
}
