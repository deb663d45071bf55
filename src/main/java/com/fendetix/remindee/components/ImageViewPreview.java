/*
 * Shows a bitmap preview of a Uri, sized to the view's current width and height, over a centered
 * progress spinner and a hidden centered message. setSrcImageFromUri picks the loader by
 * MediaType. VIDEO goes through UriMimeTypes.loadVideoFrame, which also overlays a play icon once
 * a frame arrives, and every other type goes through ThumbnailLoader.loadThumbnail. Then, on the
 * main thread, the spinner is hidden and either the bitmap or an error message is shown.
 */
package com.fendetix.remindee.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.MediaType;

import io.reactivex.Observable;

import media.UriMimeTypes;
import results.Result;
import media.ThumbnailLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ImageViewPreview extends RelativeLayout {

    private ProgressBar progressBar;
    private TextView messageView;
    private AppCompatImageView imageView;

    public ImageViewPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Children are added image first, then progress bar, then message, so the spinner and text
     * draw centered over the image; the play icon added later sits on top of all three.
     */
    private void initViews() {
        imageView = new AppCompatImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(imageView, params);
        progressBar = new ProgressBar(getContext());
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressBar, params);
        messageView = new TextView(getContext());
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(GONE);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(messageView, params);
    }

    /**
     * Runs through doOnNext on the main thread before onBitmapResult receives the same frame, so
     * the play icon is added only when a frame was actually loaded.
     */
    private void onVideoFrameResult(Result<Bitmap> result) {
        if (!result.isEmpty()) {
            showPlayIcon();
        }
    }

    private void onBitmapResult(Result<Bitmap> result) {
        hideProgress();
        if (!result.isEmpty()) {
            imageView.setImageBitmap(result.getValue());
        } else {
            showMessage(R.string.error_getting_file_preview);
        }
    }

    /**
     * An IllegalArgumentException from a loader is shown as the missing-file message; any other
     * error gets the generic preview error.
     */
    private void onLoadError(Throwable error) {
        hideProgress();
        error.printStackTrace();
        showMessage(error instanceof IllegalArgumentException ? R.string.error_missing_file : R.string.error_getting_file_preview);
    }
    private void showMessage(@StringRes int errorMsg) {
        messageView.setVisibility(VISIBLE);
        messageView.setText(errorMsg);
    }

    private void showPlayIcon() {
        AppCompatImageView playIconView = new AppCompatImageView(getContext());
        playIconView.setImageResource(R.drawable.ic_media_play);
        // 70 dp converted to pixels for this display, e.g. 140 px at a density of 2.0.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(playIconView, params);
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Static form taking the view as its first argument; it only forwards to setSrcImageFromUri.
     */
    public static void setPreviewImageFromUri(ImageViewPreview imageViewPreview, Uri filePreviewUri) {
        imageViewPreview.setSrcImageFromUri(filePreviewUri);
    }

    public void setSrcImageFromUri(Uri uri) {
        showProgress();
        messageView.setVisibility(GONE);
        // The target size is the view's laid-out size; before layout both are 0, and the early
        // return leaves the progress bar showing with nothing loading.
        int targetWidth = getWidth();
        int targetHeight = getHeight();
        // Nothing to load until the view has been measured
        if (targetHeight == 0 || targetWidth == 0) return;
        Observable<Result<Bitmap>> observableStream;
        switch (MediaType.fromUri(getContext(), uri)) {
            case VIDEO:
                // doOnNext comes after the switch to the main thread, so the play icon is added on
                // the UI thread.
                observableStream = UriMimeTypes.loadVideoFrame(getContext(), uri, targetWidth, targetHeight).observeOn(AndroidSchedulers.mainThread()).doOnNext(this::onVideoFrameResult);
                break;
            default:
                observableStream = ThumbnailLoader.loadThumbnail(getContext(), uri, targetWidth, targetHeight);
                break;
        }
        // Both handlers touch views, so results and errors are delivered on the main thread.
        observableStream.observeOn(AndroidSchedulers.mainThread()).subscribe(this::onBitmapResult, this::onLoadError);
    }

}
